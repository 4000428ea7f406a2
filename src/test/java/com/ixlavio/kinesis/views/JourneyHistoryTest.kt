/*
 * Drives the journey history flow through the UI: each test logs in, picks a mode on the sort
 * picker, narrows the choice by group, driver or vehicle, then checks the driver list for a date
 * range. The helpers are meant to run in a fixed order, and each assumes the screen the one before
 * it left open. start reaches the sort picker and opens one mode. pickerGo submits a picker and
 * passes the date screen. showDrivers presses the date Go and waits for the expected rows. Row
 * text is read by building every adapter row, not only the rows on screen.
 */
package com.ixlavio.kinesis.views

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.ListView
import android.widget.SearchView
import android.widget.TextView
import com.ixlavio.kinesis.AppTest
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseMapFragment
import com.ixlavio.kinesis.constants.Fragments
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class JourneyHistoryTest : AppTest() {
    /**
     * Id of the driver list, used by every test that reads driver rows or taps a driver.
     */
    private val drivers = R.id.journey_driver_list
    /**
     * Expected full driver list, in display order. The individual picker shows only the first four
     * entries (see individualDriverPicker), so the last one appears only after the date step.
     */
    private val all = listOf("Alice Brown", "Ben Carter", "Chloe Davies", "Dan Evans", "NW68 JKL")

    /**
     * Builds each row with adapter.getView and no recycled view, then reads one TextView, so rows
     * off screen are counted too. A missing adapter gives an empty list instead of a crash, which
     * lets waitFor conditions call this before the list has loaded.
     */
    private fun rows(list: Int, text: Int) = view<ListView>(list).let { l ->
        (0 until (l.adapter?.count ?: 0)).map { l.adapter.getView(it, null, l).findViewById<TextView>(text).text.toString() }
    }

    /**
     * Clicks the row the way the list would, then idles the main looper so work posted by the
     * click, such as a screen change, runs before the next step.
     */
    private fun tap(list: Int, pos: Int) = view<ListView>(list).let {
        it.performItemClick(it.adapter.getView(pos, null, it), pos, pos.toLong())
        shadowOf(getMainLooper()).idle()
    }

    /**
     * An empty customer means the default single login. Otherwise the test logs in as the
     * multi-customer user, lands on the customer chooser and picks that customer first. Either way
     * it then opens journey history, checks the sort picker title, taps the chosen mode and waits
     * for the screen that mode leads to.
     */
    private fun start(choice: Int, next: Fragments, customer: String = "") {
        if (customer.isEmpty()) login() else {
            login("multi", then = Fragments.Select_Customer)
            chooseCustomer(customer)
        }
        click(R.id.main_menu_journey_history)
        waitForScreen(Fragments.Journey_History_Sort_Picker_Fragment)
        assertEquals("Journey history", title())
        click(choice)
        waitForScreen(next)
    }

    /** The dates' Go leads to the driver list, which shows the names given. */
    private fun showDrivers(names: List<String>) {
        click(R.id.date_go)
        waitForScreen(Fragments.Journey_History_Driver_Picker)
        waitFor("drivers $names") { rows(drivers, R.id.driver_select_text_2) == names }
    }

    /**
     * Submits a group or individual picker. The selection must lead to the date picker, whose
     * default Go then shows the named drivers.
     */
    private fun pickerGo(names: List<String>) {
        click(R.id.button_select_go)
        waitForScreen(Fragments.Journey_History_Date_Picker_Fragment)
        showDrivers(names)
    }

    /**
     * Journey count for a driver: finds the name's index in the name column and returns the text
     * at the same index in the count column. A missing name gives index -1, which throws, so the
     * waitFor conditions check that rows exist before calling this.
     */
    private fun journeysOf(name: String) = rows(drivers, R.id.driver_select_text_1)[rows(drivers, R.id.driver_select_text_2).indexOf(name)]

    @Test
    fun allDriversByPresetAndSpecificDates() {
        start(R.id.journey_all_drivers, Fragments.Journey_History_Date_Picker_Fragment)
        // The date screen opens on today.
        assertEquals("Today", text(R.id.date_text))
        showDrivers(all)
        assertEquals("2", journeysOf("Alice Brown"))
        // Stepping left moves to the previous 7 days, where the first driver's count rises from 2
        // to 14. Stepping right returns to today and 2.
        click(R.id.date_left)
        assertEquals("Previous 7 days", text(R.id.date_text))
        // Checks that the list is not empty before journeysOf, so the lookup does not index -1
        // while the list reloads.
        waitFor("7 days") { rows(drivers, R.id.driver_select_text_2).isNotEmpty() && journeysOf("Alice Brown") == "14" }
        click(R.id.date_right)
        waitFor("today again") { text(R.id.date_text) == "Today" && rows(drivers, R.id.driver_select_text_2).isNotEmpty() && journeysOf("Alice Brown") == "2" }
        // Back from the driver list returns to the date picker. The specific-date path then hides
        // the date bar, and its range gives 4 journeys.
        activity.onBackPressed()
        waitForScreen(Fragments.Journey_History_Date_Picker_Fragment)
        click(R.id.specific_date_select)
        waitForScreen(Fragments.Journey_History_Driver_Picker)
        assertEquals(View.GONE, view<View>(R.id.date_selector_bar).visibility)
        waitFor("yesterday and today") { rows(drivers, R.id.driver_select_text_2).isNotEmpty() && journeysOf("Alice Brown") == "4" }
    }

    @Test
    fun driverGroupPicker() {
        start(R.id.journey_driver_group, Fragments.Journey_History_Group_Picker_Fragment)
        // Driver groups are listed in the framework list under group_name.
        waitFor("groups") { rows(android.R.id.list, R.id.group_name) == listOf("Day Shift", "Late Shift") }
        // After select all, Go is refused with the no-selection dialog, so at this point nothing
        // counts as selected. Tapping the first group then selects it.
        click(R.id.button_select_all)
        click(R.id.button_select_go)
        assertEquals("Please select at least one vehicle.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        tap(android.R.id.list, 0)
        // The first group holds two drivers.
        pickerGo(listOf("Alice Brown", "Ben Carter"))
    }

    @Test
    fun individualDriverPicker() {
        start(R.id.journey_individual_drivers, Fragments.Journey_History_Individual_Picker_Fragment)
        // Waits for the four names. The lowercase search then narrows the list to one row before
        // Go.
        waitFor("drivers") { rows(android.R.id.list, R.id.driver) == all.take(4) }
        view<SearchView>(R.id.standard_search_box).setQuery("chloe", false)
        assertEquals(listOf("Chloe Davies"), rows(android.R.id.list, R.id.driver))
        pickerGo(listOf("Chloe Davies"))
    }

    @Test
    fun fleetWithoutDriverIdsPicksItsVehicleGroupsAndVehicles() {
        // With this customer the group picker lists vehicle groups, and the rows after the date
        // step are vehicle names.
        start(R.id.journey_driver_group, Fragments.Journey_History_Group_Picker_Fragment, "C200")
        waitFor("vehicle groups") { rows(android.R.id.list, R.id.group_name) == listOf("Leeds Vans", "Tankers") }
        tap(android.R.id.list, 0)
        pickerGo(listOf("Tanker 1"))
        // Jumps straight back to the sort picker so the individual mode can be tried with the same
        // customer.
        open(Fragments.Journey_History_Sort_Picker_Fragment)
        click(R.id.journey_individual_drivers)
        waitForScreen(Fragments.Journey_History_Individual_Picker_Fragment)
        waitFor("vehicles") { rows(android.R.id.list, R.id.driver) == listOf("DF18 PQR", "DF19 STU", "DF65 VWX") }
        // Searching by registration leaves one vehicle. Its row after the date step shows a name,
        // not the registration that was searched.
        view<SearchView>(R.id.standard_search_box).setQuery("DF19", false)
        pickerGo(listOf("Pool Van 2"))
    }

    @Test
    fun vehiclePickerByGroupIndividualAndAll() {
        // By-vehicle mode has its own type picker with group, individual and all options, and the
        // test tries each in turn.
        start(R.id.journey_by_vehicle, Fragments.Journey_History_Sort_Vehicle_Picker_Fragment)
        click(R.id.type_picker_group)
        waitForScreen(Fragments.Journey_History_Group_Picker_Fragment)
        waitFor("vehicle groups") { rows(android.R.id.list, R.id.group_name) == listOf("Yorkshire West", "North Route") }
        tap(android.R.id.list, 0)
        pickerGo(listOf("Chloe Davies", "NW68 JKL", "Dan Evans"))
        open(Fragments.Journey_History_Sort_Vehicle_Picker_Fragment)
        click(R.id.type_picker_individual)
        waitForScreen(Fragments.Journey_History_Individual_Picker_Fragment)
        // Individual vehicle rows use the registration field, and only their count is checked
        // before searching.
        waitFor("vehicles") { rows(android.R.id.list, R.id.registration).size == 5 }
        view<SearchView>(R.id.standard_search_box).setQuery("NW68", false)
        pickerGo(listOf("NW68 JKL"))
        open(Fragments.Journey_History_Sort_Vehicle_Picker_Fragment)
        click(R.id.type_picker_all)
        waitForScreen(Fragments.Journey_History_Date_Picker_Fragment)
        // The all option skips any picker and goes straight to the date screen. Its driver order
        // differs from the all list.
        showDrivers(listOf("Alice Brown", "Ben Carter", "Chloe Davies", "NW68 JKL", "Dan Evans"))
    }

    @Test
    fun tripsOpenTripAndFullMaps() {
        start(R.id.journey_all_drivers, Fragments.Journey_History_Date_Picker_Fragment)
        showDrivers(all)
        // Opens the trips of the first driver.
        tap(drivers, 0)
        waitForScreen(Fragments.Driver_Journey_History)
        val trips = R.id.journey_list
        waitFor("trips") { rows(trips, R.id.trip_start).size == 2 }
        assertEquals("Alice Brown", title())
        assertEquals(listOf("07:40  Wellington Street, Leeds", "17:05  Hall Ings, Bradford"), rows(trips, R.id.trip_start))
        assertEquals("08:15  Hall Ings, Bradford", rows(trips, R.id.trip_end)[0])
        // Trip distance is matched only by pattern, while durations are exact. The period line
        // sums both trips and also works as a link to the map of all of them.
        assertTrue(rows(trips, R.id.trip_details)[0].matches(Regex("[0-9.]+ miles  35:00")))
        assertTrue(text(R.id.journey_period).matches(Regex("2 journeys, [0-9.]+ miles, 01:15:00: show all on the map")))
        // The row view itself is clicked, not the list item, so the row's own click listener opens
        // the map.
        view<ListView>(trips).let { it.adapter.getView(0, null, it).performClick() }
        waitForScreen(Fragments.Journey_Map)
        // Read lazily, because mapView can be null until the map screen has set it up.
        val map = { (fragment() as BaseMapFragment).mapView }
        waitFor("trip route") { map()?.polylines?.size == 1 }
        // The trip draws one polyline of 18 points, plus a start marker and an end marker.
        assertEquals(18, map()!!.polylines[0].points.size)
        assertEquals(2, map()!!.markers.size)
        assertEquals("Alice Brown - 35:00", text(R.id.map_header_text))
        activity.onBackPressed()
        waitForScreen(Fragments.Driver_Journey_History)
        // The period line must be visible before its click can open the full-period map.
        waitFor("period") { view<View>(R.id.journey_period).visibility == View.VISIBLE }
        click(R.id.journey_period)
        waitForScreen(Fragments.Driver_Full_Journey_History_Map)
        waitFor("period route") { map()?.polylines?.size == 1 }
        // The full-period route joins both trips into one polyline of 39 points.
        assertEquals(39, map()!!.polylines[0].points.size)
        open(Fragments.Journey_History_Driver_Picker)
        waitFor("drivers") { rows(drivers, R.id.driver_select_text_2) == all }
        // The fourth driver has a single private trip.
        tap(drivers, 3)
        waitForScreen(Fragments.Driver_Journey_History)
        waitFor("private trip") { rows(trips, R.id.trip_start) == listOf("18:00  Private") }
        val row = view<ListView>(trips).let { it.adapter.getView(0, null, it) }
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.trip_private).visibility)
        // Clicking a private trip keeps the trips screen open instead of opening the map.
        row.performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals(Fragments.Driver_Journey_History, activity.currentFragment)
    }
}
