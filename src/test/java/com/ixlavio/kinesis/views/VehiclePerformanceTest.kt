/*
 * Robolectric tests of vehicle performance: from the main menu the user picks the whole fleet, a
 * vehicle group or single vehicles, then a date range, and reads the results list and one
 * vehicle's detail. start, vehicles and list chain these steps. Each result row is read as the
 * text of its cells joined with spaces, then compared with the expected strings for the test data.
 */
package com.ixlavio.kinesis.views

import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SearchView
import android.widget.TextView
import androidx.fragment.app.ListFragment
import com.ixlavio.kinesis.AppTest
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.database.entities.Customer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class VehiclePerformanceTest : AppTest() {
    /**
     * Result row cells in display order: registration and driver, distance, fuel volume,
     * efficiency. Joined, they give strings like "NW19 ABC Alice Brown 832.6 118.90 31.8".
     */
    private val cell = intArrayOf(R.id.vp_driver_details, R.id.vp_distance_value, R.id.vp_volume_value, R.id.vp_efficiency_value)

    /**
     * type is the id of a picker button, and next is the screen that button should open.
     */
    private fun start(type: Int, next: Fragments) {
        click(R.id.main_menu_vehicle_performance)
        waitForScreen(Fragments.Vehicle_Performance_Sort_Picker_Fragment)
        click(type)
        waitForScreen(next)
    }

    /**
     * Returns only once the adapter holds at least one row, so callers never read a list before it
     * is filled.
     */
    private fun list(): ListView = (fragment() as ListFragment).listView.also { l -> waitFor("rows") { (l.adapter?.count ?: 0) > 0 } }

    /**
     * Presses Go with the date picker's preset range, which the header then shows as "Previous 7
     * days".
     */
    private fun vehicles(ids: IntArray = cell): List<String> {
        waitForScreen(Fragments.Vehicle_Performance_Date_Picker_Fragment)
        click(R.id.date_go)
        waitForScreen(Fragments.Vehicle_Performance)
        return rows(list(), *ids)
    }

    @Test
    fun wholeFleetListedInMilesForThePreset() {
        login()
        start(R.id.type_picker_all, Fragments.Vehicle_Performance_Date_Picker_Fragment)
        assertEquals(listOf("NW19 ABC Alice Brown 832.6 118.90 31.8", "NW20 DEF Ben Carter 379.0 54.80 31.4", "NW21 GHI Chloe Davies 0.0 0.00 -",
            "NW68 JKL  0.0 0.00 -", "NW70 MNO Dan Evans 0.0 0.00 -"), vehicles())
        assertEquals("Previous 7 days", text(R.id.vp_header))
        // distinct reduces every row's titles to one string, which proves all rows use the miles
        // and mpg titles.
        assertEquals(listOf("Distance travelled (miles) Fuel efficiency (mpg)"), rows(list(), R.id.vp_distance_title, R.id.vp_efficiency_title).distinct())
    }

    @Test
    fun detailShowsSummaryAndFuelTransactions() {
        login()
        start(R.id.type_picker_all, Fragments.Vehicle_Performance_Date_Picker_Fragment)
        vehicles()
        tapRow(list(), 0)
        waitForScreen(Fragments.Vehicle_Performance_Detail)
        // The detail screen reuses the row cell ids, so it must show the same values as row 0.
        assertEquals("NW19 ABC Alice Brown 832.6 118.90 31.8", cell.joinToString(" ") { text(it) })
        val rows = view<LinearLayout>(R.id.vp_transactions_View)
        assertEquals(listOf("7077 0100 0000 1001 Diesel 57.90 FuelPoint Leeds Central", "7077 0100 0000 1001 Diesel 61.00 FuelPoint Leeds Central"),
            (0 until rows.childCount).map { i -> intArrayOf(R.id.vp_t_longnumber, R.id.vp_t_purchase, R.id.vp_t_shortnumber, R.id.vp_t_location)
                .joinToString(" ") { rows.getChildAt(i).findViewById<TextView>(it).text } })
    }

    @Test
    fun groupPickerOffersVehicleGroupsAndNeedsOne() {
        login()
        start(R.id.type_picker_group, Fragments.Vehicle_Performance_Group_Picker_Fragment)
        assertEquals(listOf("Yorkshire West", "North Route"), rows(list(), R.id.group_name))
        // Select-all followed by Go is expected to raise the no_vehicle_selected alert. Tapping
        // the first group row and pressing Go then lists that group's two vehicles.
        click(R.id.button_select_all)
        click(R.id.button_select_go)
        assertEquals(activity.getString(R.string.no_vehicle_selected), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        tapRow(list(), 0)
        click(R.id.button_select_go)
        assertEquals(listOf("NW19 ABC Alice Brown", "NW20 DEF Ben Carter"), vehicles(intArrayOf(R.id.vp_driver_details)))
    }

    @Test
    fun vehiclePickerSendsChosenVehicles() {
        login()
        start(R.id.type_picker_individual, Fragments.Vehicle_Performance_Vehicle_Picker_Fragment)
        assertEquals(listOf("NW19 ABC", "NW20 DEF", "NW21 GHI", "NW68 JKL", "NW70 MNO"), rows(list(), R.id.driver))
        // The lowercase query is expected to filter the list down to NW20 DEF alone. false means
        // the query only filters and is not submitted, so Go sends that one vehicle.
        view<SearchView>(R.id.standard_search_box).setQuery("nw20", false)
        click(R.id.button_select_go)
        assertEquals(listOf("NW20 DEF Ben Carter 379.0 54.80 31.4"), vehicles())
    }

    @Test
    fun specificDatesSearchWholeLocalDaysInKm() {
        // The default zone is switched to Tokyo so that day boundaries are local to a zone other
        // than the host's. finally restores it for later tests.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            login("multi", then = Fragments.Select_Customer)
            val customers = list()
            // Customer C100 is found by id in the adapter rather than by row position.
            tapRow(customers, (0 until customers.count).first { (customers.adapter.getItem(it) as Customer).customer_id == "C100" })
            waitForScreen(Fragments.Main_Menu)
            start(R.id.type_picker_all, Fragments.Vehicle_Performance_Date_Picker_Fragment)
            pickDay(R.id.specific_start_date, 1)
            pickDay(R.id.specific_end_date, 1)
            click(R.id.specific_date_select)
            waitForScreen(Fragments.Vehicle_Performance)
            // Calendar uses the Tokyo default set above, so the expected header is yesterday in
            // that zone for both ends of the range.
            val day = SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().apply { add(Calendar.DATE, -1) }.time)
            assertEquals("$day - $day", text(R.id.vp_header))
            // This customer is shown in km. 11.1 matches 610.0 km / 54.80 litres.
            assertEquals(listOf("NW19 ABC Alice Brown 0.0 0.00 -", "NW20 DEF Ben Carter 610.0 54.80 11.1"), rows(list(), *cell).take(2))
            assertEquals("Distance travelled (km)", rows(list(), R.id.vp_distance_title)[0])
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
