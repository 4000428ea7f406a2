/*
 * Exercises the live map through its map view: fleet markers, the popup panel, options, vehicle
 * selection, switching customer and the ETA screen. Marker titles are the main thing checked, and
 * they are sorted so the order on the map does not matter. tapMarker idles the main looper so that
 * popup and network results posted by a click are applied. openMap logs in as the default user.
 * showMap is separate so tests that choose a customer first can reach the map without logging in
 * again.
 */
package com.ixlavio.kinesis.views

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.ListView
import android.widget.SearchView
import android.widget.Spinner
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.ixlavio.kinesis.AppTest
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.baseclasses.BaseMapFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

class LiveMapTest : AppTest() {
    /**
     * Read again on every access because the current fragment changes between screens. Throws if
     * the current screen has no map yet.
     */
    private val map get() = (fragment() as BaseMapFragment).mapView!!
    /**
     * Markers without a title are dropped, so only titled markers count.
     */
    private fun titles() = map.markers.mapNotNull { it.title }.sorted()
    private fun tapMarker(title: String) = map.clickMarker(map.markers.first { it.title == title }).also { shadowOf(getMainLooper()).idle() }
    private fun visible(id: Int) = view<View>(id).visibility == View.VISIBLE
    /**
     * Expected sorted titles for the default fleet. One vehicle is titled by its registration.
     */
    private val fleet = listOf("Alice Brown", "Ben Carter", "Chloe Davies", "NW68 JKL")

    private fun openMap() {
        login()
        showMap()
    }

    private fun showMap() {
        click(R.id.main_menu_live_map)
        waitForScreen(Fragments.Live_Map)
        // Entering the screen is not enough, because the fleet markers arrive later, so this waits
        // for the first one.
        waitFor("fleet") { (fragment() as BaseMapFragment).mapView?.markers?.isNotEmpty() == true }
    }

    /**
     * Reads every row of the framework list through getView. Unlike the journey tests, it assumes
     * the adapter is already set.
     */
    private fun rows(text: Int) = view<ListView>(android.R.id.list).let { l ->
        (0 until l.adapter.count).map { l.adapter.getView(it, null, l).findViewById<TextView>(text).text.toString() }
    }

    @Test
    fun fleetShownZoomedAndRefreshed() {
        openMap()
        assertEquals("Live map", title())
        assertEquals(fleet, titles())
        // The default camera zooms to about 10, with the normal map type.
        assertEquals(10f, map.cameraPosition.zoom, 0.5f)
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mapType)
        val shown = map.markers.first()
        // Advancing the clock 30 seconds triggers a refresh. The old marker object must be gone
        // while the same titles come back, so the markers are rebuilt rather than kept.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30))
        waitFor("refresh") { shown !in map.markers && titles() == fleet }
    }

    @Test
    fun popupShowsDetailsAddressStationsAndDirections() {
        openMap()
        tapMarker("Alice Brown")
        assertTrue(visible(R.id.lmf_marker))
        assertEquals("NW19 ABC", text(R.id.lmf_marker_title))
        // Details begin with the driver's name and then the speed. The address arrives later.
        // Tapping a vehicle also adds nearby fuel stations as markers, and only the ones near it.
        assertTrue(text(R.id.lmf_marker_details).startsWith("Alice Brown\n0 mph"))
        waitFor("address") { text(R.id.lmf_marker_address) == "Wellington Street, Leeds, LS1 4DL, United Kingdom" }
        waitFor("stations") { "Fuelpoint Leeds Central" in titles() }
        assertTrue("Fuelpoint Sheffield" !in titles())
        // Tapping a station switches the popup to the station's details and hides the street view
        // button. It also fetches directions: one polyline, with distance and duration replacing
        // the address.
        tapMarker("Fuelpoint Leeds Central")
        assertTrue(text(R.id.lmf_marker_details).startsWith("Whitehall Road"))
        assertTrue(!visible(R.id.wrd_goto_streetview_popup))
        waitFor("directions") { text(R.id.lmf_marker_address).startsWith("Distance: ") && map.polylines.size == 1 }
        assertTrue(text(R.id.lmf_marker_address).matches(Regex("Distance: [0-9.]+ mi\nDuration: .*mins")))
        // The close button hides the popup panel.
        click(R.id.button_lmf_m_close)
        assertTrue(!visible(R.id.lmf_marker))
    }

    @Test
    fun streetViewAtTappedVehicle() {
        openMap()
        tapMarker("Chloe Davies")
        click(R.id.wrd_goto_streetview_popup)
        waitForScreen(Fragments.Street_View)
        assertEquals("Street view", title())
        // The street view screen centres on the tapped vehicle's position at zoom 18.
        waitFor("camera") { map.cameraPosition.target == LatLng(53.9921, -1.5418) && map.cameraPosition.zoom == 18f }
    }

    @Test
    fun optionsSavedAndUsedByMap() {
        openMap()
        // The camera zooms out before the options are opened, so the clustering turned on there
        // merges the whole fleet into one marker titled 4.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(53.8, -1.6), 6f))
        click(R.id.button_lmf_options)
        waitForScreen(Fragments.Live_Map_Options)
        // The spinner and checkboxes chosen here take effect on the way back: the map returns as
        // hybrid with traffic shown.
        view<Spinner>(R.id.cluster_spinner).setSelection(2)
        listOf(R.id.checkbox_of_11, R.id.checkbox_of_22, R.id.checkbox_of_31, R.id.checkbox_of_41, R.id.clustering_checkbox).forEach { click(it) }
        activity.onBackPressed()
        waitForScreen(Fragments.Live_Map)
        waitFor("one cluster") { titles() == listOf("4") }
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mapType)
        assertTrue(map.isTrafficEnabled)
        // Tapping the cluster of 4 splits it into a cluster of 3 and a single vehicle.
        tapMarker("4")
        assertEquals(listOf("3", "NW20 DEF"), titles())
        tapMarker("NW20 DEF")
        waitFor("address") { text(R.id.lmf_marker_address).startsWith("Hall Ings") }
        // With these options a vehicle tap brings no station lookup: the call state returns to
        // No_Call, and after idling the markers are unchanged.
        waitFor("no stations call") { (fragment() as BaseFragment).networkCall == NetworkCalls.No_Call }
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf("3", "NW20 DEF"), titles())
    }

    @Test
    fun selectVehiclesBySearchAndGroups() {
        openMap()
        click(R.id.button_lmf_select_vehicles)
        waitForScreen(Fragments.Select_Vehicles)
        // The lowercase search finds the driver, and Go shows only that vehicle.
        view<SearchView>(R.id.standard_search_box).setQuery("chloe", false)
        assertEquals(listOf("Chloe Davies"), rows(R.id.driver))
        click(R.id.button_select_vehicles_go)
        waitForScreen(Fragments.Live_Map)
        waitFor("selection") { titles() == listOf("Chloe Davies") }

        click(R.id.button_lmf_select_vehicles)
        waitForScreen(Fragments.Select_Vehicles)
        // The list opens again with all five rows, not the earlier search result.
        assertEquals(5, rows(R.id.driver).size)
        // Select all followed by Go gives the no-selection dialog, so nothing is left selected.
        click(R.id.button_select_vehicles_all)
        click(R.id.button_select_vehicles_go)
        assertEquals("Please select at least one vehicle.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // Both group buttons list the same driver groups. Picking the second group shows its two
        // drivers.
        click(R.id.group_button)
        assertEquals(listOf("Day Shift", "Late Shift"), rows(R.id.group_name))
        click(R.id.select_vehicle_driver_id_driver_groups)
        assertEquals(listOf("Day Shift", "Late Shift"), rows(R.id.group_name))
        view<ListView>(android.R.id.list).let { it.performItemClick(it.adapter.getView(1, null, it), 1, 1) }
        click(R.id.button_select_vehicles_go)
        waitForScreen(Fragments.Live_Map)
        waitFor("driver group") { titles() == listOf("Alice Brown", "Ben Carter") }
    }

    @Test
    fun anotherCustomersMapAndEtaForgetTheTappedVehicle() {
        login("multi", then = Fragments.Select_Customer)
        chooseCustomer("C100")
        showMap()
        // A tapped vehicle and its stations must not carry over. After switching customer, the new
        // fleet replaces the markers and ETA starts from a vehicle of that fleet.
        tapMarker("Alice Brown")
        waitFor("stations") { "Fuelpoint Leeds Central" in titles() }
        open(Fragments.Select_Customer)
        chooseCustomer("C200")
        showMap()
        waitFor("second fleet") { "Alice Brown" !in titles() }
        assertEquals(listOf("Pool Van 1", "Pool Van 2", "Tanker 1"), titles())
        click(R.id.button_lmf_eta)
        waitForScreen(Fragments.ETA)
        waitFor("vehicle") { text(R.id.eta_vehicle) == "DF18 PQR Pool Van 1" }
    }

    @Test
    fun etaFromTappedVehicleToPoint() {
        openMap()
        tapMarker("Alice Brown")
        click(R.id.button_lmf_eta)
        waitForScreen(Fragments.ETA)
        // ETA starts with the tapped vehicle as its only marker. A map click sets the destination,
        // which adds a second marker and a route ending at the clicked longitude.
        waitFor("vehicle") { text(R.id.eta_vehicle) == "NW19 ABC Alice Brown" && map.markers.size == 1 }
        map.clickMap(LatLng(53.959, -1.0815))
        waitFor("route") { text(R.id.eta_distance).isNotEmpty() }
        assertTrue(text(R.id.eta_distance).matches(Regex("Distance: [0-9.]+ mi")))
        assertTrue(text(R.id.eta_duration).startsWith("Duration: "))
        assertEquals(-1.0815, map.polylines.single().points.last().longitude, 1e-4)
        assertEquals(2, map.markers.size)
    }
}
