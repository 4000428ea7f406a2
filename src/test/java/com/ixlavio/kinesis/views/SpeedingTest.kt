/*
 * Covers the speeding report: choosing a search type, picking groups or individuals, choosing
 * dates, the scored driver list, the breakdown and the graph. start logs in, opens speeding and
 * taps a search type. goToday accepts the date screen's default. drivers waits for the list and
 * returns each row as score then name. Rows come sorted by score, lowest first, and a blank name
 * still gives a row such as "100 ".
 */
package com.ixlavio.kinesis.views

import android.os.Looper
import android.widget.ListView
import android.widget.SearchView
import androidx.fragment.app.ListFragment
import com.ixlavio.kinesis.AppTest
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.helperclasses.DriverPerformanceHelper
import com.ixlavio.kinesis.java.GraphLayouts.GraphContainer
import com.ixlavio.kinesis.server.KinesisServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.TimeZone

class SpeedingTest : AppTest() {
    private fun start(type: Int, next: Fragments) {
        login()
        click(R.id.main_menu_speeding)
        waitForScreen(Fragments.Speeding_Search_Type_Picker)
        click(type)
        waitForScreen(next)
    }

    /**
     * Returns rows only once the list has at least one item, so it cannot be used to check an
     * empty list.
     */
    private fun drivers(): List<String> {
        waitForScreen(Fragments.Speeding_Select_Driver)
        val list = view<ListView>(R.id.driver_performance_driver_list)
        waitFor("drivers") { (list.adapter?.count ?: 0) > 0 }
        return rows(list, R.id.driver_select_text_1, R.id.driver_select_text_2)
    }

    /**
     * Works for any picker that is a ListFragment, and waits until its adapter has rows.
     */
    private fun picker() = (fragment() as ListFragment).listView.also { l -> waitFor("rows") { (l.adapter?.count ?: 0) > 0 } }

    private fun goToday() {
        waitForScreen(Fragments.Speeding_Date_Picker)
        click(R.id.date_go)
    }

    @Test
    fun wholeFleetListsDriversByScoreAndSearches() {
        start(R.id.type_picker_all, Fragments.Speeding_Date_Picker)
        goToday()
        assertEquals(listOf("87 Alice Brown", "94 Ben Carter", "94 Dan Evans", "100 Chloe Davies", "100 "), drivers())
        view<SearchView>(R.id.standard_search_box).setQuery("ben", false)
        assertEquals(listOf("94 Ben Carter"), rows(view(R.id.driver_performance_driver_list), R.id.driver_select_text_1, R.id.driver_select_text_2))
    }

    @Test
    fun listNeverShowsAnotherSearchsDrivers() {
        // Leaves a finished driver performance result in DriverPerformanceHelper, then stops the
        // server before the speeding search. Any rows shown could only come from that earlier
        // result, so the list must stay empty.
        login()
        pickDrivers(R.id.type_picker_all, Fragments.Driver_Performance_Date_Picker)
        click(R.id.date_go)
        waitFor("performance drivers") { DriverPerformanceHelper.instance.currentDriverPerformance != null }
        open(Fragments.Main_Menu)
        click(R.id.main_menu_speeding)
        waitForScreen(Fragments.Speeding_Search_Type_Picker)
        click(R.id.type_picker_all)
        KinesisServer.stop()
        goToday()
        waitForScreen(Fragments.Speeding_Select_Driver)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), rows(view(R.id.driver_performance_driver_list), R.id.driver_select_text_1, R.id.driver_select_text_2))
    }

    @Test
    fun groupPickerNeedsAGroupAndLimitsTheList() {
        start(R.id.type_picker_group, Fragments.Speeding_Group_Picker_Fragment)
        assertEquals(listOf("Day Shift", "Late Shift"), rows(picker(), R.id.group_name))
        // Select all followed by Go gives the no-vehicle dialog. After the search narrows the
        // groups, Go is accepted and lists only that group's drivers.
        click(R.id.button_select_all)
        click(R.id.button_select_go)
        assertEquals(activity.getString(R.string.no_vehicle_selected), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        view<SearchView>(R.id.standard_search_box).setQuery("late", false)
        click(R.id.button_select_go)
        goToday()
        assertEquals(listOf("94 Dan Evans", "100 Chloe Davies"), drivers())
    }

    @Test
    fun individualPickerSendsChosenDriversAndVehicles() {
        start(R.id.type_picker_individual, Fragments.Speeding_Individual_Picker_Fragment)
        val list = picker()
        assertEquals(listOf("Alice Brown", "Ben Carter", "Chloe Davies", "Dan Evans", ""), rows(list, R.id.driver))
        // Tapping rows 0, 2 and 3 leaves rows 1 and 4 in the result, so the picker starts with
        // every row selected and each tap deselects one.
        for (i in listOf(0, 2, 3)) tapRow(list, i)
        click(R.id.button_select_go)
        goToday()
        assertEquals(listOf("94 Ben Carter", "100 "), drivers())
    }

    @Test
    fun specificDatesSearchWholeLocalDays() {
        // Runs in a zone far from UTC and restores the default in finally so other tests keep
        // their zone. Using the same day as start and end must cover that whole local day, which
        // gives 90 for the first driver.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            start(R.id.type_picker_all, Fragments.Speeding_Date_Picker)
            pickDay(R.id.specific_start_date, 3)
            pickDay(R.id.specific_end_date, 3)
            click(R.id.specific_date_select)
            assertEquals("90 Alice Brown", drivers()[0])
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun breakdownShowsDialAndOpensEventSeverities() {
        start(R.id.type_picker_all, Fragments.Speeding_Date_Picker)
        goToday()
        drivers()
        // Opens the first driver, the one with the lowest score.
        tapRow(view(R.id.driver_performance_driver_list), 0)
        waitForScreen(Fragments.Speeding_Breakdown)
        waitFor("events") { text(R.id.speeding_number_of_events) == "2" }
        assertEquals("Alice Brown", title())
        click(R.id.view_events)
        waitForScreen(Fragments.Driver_Performance_Event_Selector)
        val events = view<ListView>(R.id.event_list)
        waitFor("severities") { (events.adapter?.count ?: 0) > 0 }
        // Each severity row pairs a level with its event count, and the counts 1, 0 and 1 add up
        // to the 2 events shown.
        assertEquals(listOf("High 1", "Medium 0", "Low 1"), rows(events, R.id.event_select_text_1, R.id.event_select_text_2))
    }

    @Test
    fun graphShowsSpeedingByDayAndReturnsToList() {
        start(R.id.type_picker_all, Fragments.Speeding_Date_Picker)
        goToday()
        drivers()
        click(R.id.graph_button)
        waitForScreen(Fragments.Speeding_Graph_Fragment)
        // The graph is ready once the graph view holds one child. The weekly data has one value,
        // 75.
        waitFor("graph") { view<android.view.ViewGroup>(R.id.graph_view).childCount == 1 }
        assertEquals(activity.getString(R.string.wrd_s_score), text(R.id.graph_top_text_view))
        assertEquals(listOf(75), GraphContainer.weekly.map { it.value })
        // The list button returns to the driver list with all five rows.
        click(R.id.list_button)
        assertEquals(5, drivers().size)
    }
}
