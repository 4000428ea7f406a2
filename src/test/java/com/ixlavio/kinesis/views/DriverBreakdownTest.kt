/*
 * Walks from the main menu through driver performance's type picker, date picker and driver list
 * into one driver's breakdown, then checks its dials, event lists and map popups. The top-level
 * AppTest extensions pickDrivers and searchDrivers cover the first steps and are also used by
 * DriverPerformanceTest. breakdown(row) chains them for the driver on a given list row. listed and
 * popup wait for each asynchronously filled list or map before a test reads from it. The expected
 * counts, times and addresses are those that KinesisServer returns for the logged-in customer.
 */
package com.ixlavio.kinesis.views

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.google.android.gms.maps.model.LatLng
import com.ixlavio.kinesis.AppTest
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseMapFragment
import com.ixlavio.kinesis.constants.Fragments
import org.junit.Assert.assertEquals
import org.junit.Test

/** Main menu → Driver performance → the type picker's choice → its screen. */
fun AppTest.pickDrivers(type: Int, then: Fragments) {
    click(R.id.main_menu_driver_performance)
    waitForScreen(Fragments.Driver_Performance_Search_Type_Picker)
    // type is the view id of one option on the type picker. then is the screen that option leads
    // to: the date picker for all drivers, or the group or individual picker.
    click(type)
    waitForScreen(then)
}

/** On the dates: steps the date bar to the preset, Go, and waits for the driver list's rows. */
fun AppTest.searchDrivers(preset: Int = R.string.today) {
    // Steps the bar back until its label matches the preset's string. The preset must be reachable
    // by stepping left, or the loop does not end. The default, today, needs no clicks when the bar
    // already shows it.
    while (text(R.id.date_text) != activity.getString(preset)) click(R.id.date_left)
    click(R.id.date_go)
    waitForScreen(Fragments.Driver_Performance_Select_Driver)
    // Before the list loads its adapter can be null; that is counted as zero rows.
    waitFor("drivers") { (view<ListView>(R.id.driver_performance_driver_list).adapter?.count ?: 0) > 0 }
}

class DriverBreakdownTest : AppTest() {
    private fun list(id: Int = R.id.event_list) = view<ListView>(id)
    private fun events(vararg ids: Int) = rows(list(), *ids)
    /**
     * Each dial layout hosts its dial as its first child. Tests read that child's enabled state
     * and click it.
     */
    private fun dial(layout: Int) = view<ViewGroup>(layout).getChildAt(0)
    private fun tapDial(layout: Int) = dial(layout).performClick()
    private fun visible(id: Int) = view<View>(id).visibility == View.VISIBLE

    /** Today's breakdown of the driver on the list's row. */
    private fun breakdown(row: Int) {
        login()
        pickDrivers(R.id.type_picker_all, Fragments.Driver_Performance_Date_Picker)
        searchDrivers()
        tapRow(list(R.id.driver_performance_driver_list), row)
        waitForScreen(Fragments.Driver_Performance)
        click(R.id.view_breakdown)
        waitForScreen(Fragments.Driver_Performance_Breakdown)
        // The breakdown counts as loaded once the speeding count has any text.
        waitFor("breakdown") { text(R.id.speeding_number_of_events).isNotEmpty() }
    }

    private fun listed(screen: Fragments) {
        waitForScreen(screen)
        waitFor("events") { (list().adapter?.count ?: 0) > 0 }
    }

    /**
     * The map screens extend BaseMapFragment. The !! throws if the map view is not created yet, so
     * callers wait for the screen first.
     */
    private fun map() = (fragment() as BaseMapFragment).mapView!!

    /** Waits for the event's pin and address, then taps the pin. */
    private fun popup(): String {
        waitForScreen(Fragments.Driver_Performance_Event_Map)
        // The marker and the address text arrive separately, so the test waits for both before
        // clicking.
        waitFor("pin") { map().markers.isNotEmpty() && text(R.id.event_location).isNotEmpty() }
        // single() also checks that the event map holds exactly one marker.
        map().clickMarker(map().markers.single())
        // Only fields that are shown are joined with " | ". A braking or idling event gives type |
        // address | severity, while a speeding event adds speed, limit and excess.
        return listOf(R.id.wrd_event_type, R.id.wrd_event_address, R.id.wrd_event_speed, R.id.wrd_event_limit, R.id.wrd_event_over, R.id.wrd_event_severity)
            .filter { view<View>(it).isShown }.joinToString(" | ") { text(it) }
    }

    @Test
    fun coreCustomerSeesDialsCorneringAndIdlingBar() {
        breakdown(0)
        // The counts follow the order speeding, acceleration, braking, cornering. The dial enabled
        // states asserted next line up with them: 2, 0, 1, 0 gives true, false, true, false.
        assertEquals(listOf("2", "0", "1", "0"), listOf(R.id.speeding_number_of_events, R.id.acceleration_number_of_events,
            R.id.braking_number_of_events, R.id.cornering_number_of_events).map { text(it) })
        assertEquals(listOf(true, false, true, false), listOf(R.id.speeding_view, R.id.acceleration_view, R.id.braking_view, R.id.cornering_view).map { dial(it).isEnabled })
        // This customer sees the cornering dial and the idle bar, but not the idling dial or the
        // date bar. The next test expects the reverse for C200.
        assertEquals(listOf(true, true, false, false), listOf(R.id.corneringlayout, R.id.idle_bar, R.id.idlinglayout, R.id.date_selector_bar).map { visible(it) })
        assertEquals("Idle 07:00", text(R.id.idling_time_bar_title) + " " + text(R.id.idling_time_text))
    }

    @Test
    fun otherCustomersSeeIdlingDialAndChangeTheRange() {
        // Logging in as "multi" lands on customer selection instead of the main menu.
        login("multi", then = Fragments.Select_Customer)
        chooseCustomer("C200")
        pickDrivers(R.id.type_picker_all, Fragments.Driver_Performance_Date_Picker)
        searchDrivers()
        assertEquals(listOf("Pool Van 1", "Pool Van 2", "Tanker 1"), rows(list(R.id.driver_performance_driver_list), R.id.driver_select_text_2))
        tapRow(list(R.id.driver_performance_driver_list), 2)
        waitForScreen(Fragments.Driver_Performance)
        click(R.id.view_breakdown)
        waitForScreen(Fragments.Driver_Performance_Breakdown)
        waitFor("idling") { text(R.id.idling_time_text) == "25:00" }
        assertEquals(listOf(false, false, true, true), listOf(R.id.corneringlayout, R.id.idle_bar, R.id.idlinglayout, R.id.date_selector_bar).map { visible(it) })
        click(R.id.date_left)
        // One step back on the date bar lengthens the range. The idling total then grows from
        // 25:00 to a value with an hours field, 01:15:00.
        waitFor("seven days") { text(R.id.idling_time_text) == "01:15:00" }
        assertEquals(activity.getString(R.string.wrd_idle_hours), text(R.id.idletext))
    }

    @Test
    fun speedSelectorsListSpeedingByExcess() {
        breakdown(0)
        // Both speed selector screens must list the same three excess bands, with the highest band
        // first.
        for (screen in listOf(Fragments.Driver_Performance_Speed_Selector, Fragments.Driver_Performance_Speed_Excess_Selector)) {
            open(screen)
            listed(screen)
            assertEquals(listOf("More than 20% over 1 mph", "10% to 20% over 0 mph", "Up to 10% over 1 mph"),
                events(R.id.event_select_text_1, R.id.event_select_text_2, R.id.speed_measure))
        }
    }

    @Test
    fun eventSelectorListsBySeverityAndOpensTheEventMap() {
        breakdown(0)
        tapDial(R.id.braking_view)
        listed(Fragments.Driver_Performance_Event_Selector)
        assertEquals("Alice Brown - " + activity.getString(R.string.braking_events_short), text(R.id.event_list_header))
        assertEquals(listOf("High 0", "Medium 1", "Low 0"), events(R.id.event_select_text_1, R.id.event_select_text_2))
        tapRow(list(), 0)
        // The first severity row has zero events, so tapping it does not navigate.
        assertEquals(Fragments.Driver_Performance_Event_Selector, activity.currentFragment)
        tapRow(list(), 1)
        listed(Fragments.Driver_Performance_Event_Item_Selector)
        assertEquals(listOf("08:20"), events(R.id.event_select_text_2))
        tapRow(list(), 0)
        // Only the medium row has an event. Its single item leads to the event map, whose popup is
        // compared field by field.
        assertEquals("Harsh braking | Park Lane, Leeds, LS3 1EP, United Kingdom | Medium", popup())
    }

    @Test
    fun speedingEventOpensItsMapWithSpeedsAndStreetView() {
        breakdown(0)
        tapDial(R.id.speeding_view)
        listed(Fragments.Driver_Performance_Event_Selector)
        tapRow(list(), 0)
        listed(Fragments.Driver_Performance_Speed_Item_Selector)
        assertEquals(listOf("08:14"), events(R.id.event_select_text_2))
        tapRow(list(), 0)
        assertEquals("Speeding | Park Lane, Leeds, LS3 1EP, United Kingdom | 38 mph | 30 mph | 27 %", popup())
        click(R.id.wrd_goto_streetview_popup)
        waitForScreen(Fragments.Driver_Performance_Event_StreetView)
        // Street view centres the camera on the event's coordinates, and the zoom is checked after
        // the target matches.
        waitFor("street view") { (fragment() as BaseMapFragment).mapView?.cameraPosition?.target == LatLng(53.8008, -1.5491) }
        assertEquals(18f, map().cameraPosition.zoom)
    }

    @Test
    fun idlingBarListsIdlingEventsAndOpensTheirMap() {
        breakdown(0)
        click(R.id.idle_bar_play_button)
        listed(Fragments.Driver_Performance_Idling_Item_Selector)
        assertEquals(listOf("07:00"), events(R.id.event_select_text_2))
        tapRow(list(), 0)
        assertEquals("Idling | Wellington Street, Leeds, LS1 4DL, United Kingdom | Medium", popup())
    }

    @Test
    fun privateVehicleEventsDoNotOpenTheMap() {
        // Row 3 of the driver list is used here. Tapping its speeding item leaves the app on the
        // item selector, so the event map is never opened.
        breakdown(3)
        tapDial(R.id.speeding_view)
        listed(Fragments.Driver_Performance_Event_Selector)
        tapRow(list(), 1)
        listed(Fragments.Driver_Performance_Speed_Item_Selector)
        tapRow(list(), 0)
        assertEquals(Fragments.Driver_Performance_Speed_Item_Selector, activity.currentFragment)
    }
}
