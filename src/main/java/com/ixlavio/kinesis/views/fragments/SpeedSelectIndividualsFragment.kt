/*
 * Lists the fleet's drivers, or its vehicles when ShowsVehicles is true, as FilterDriver rows
 * whose selected flag holds the selection. onResume empties the search and asks for positions;
 * PostVehicleCall then loads the rows and builds the adapter through updateList. Search, row taps
 * and the select-all button all change the flags and refresh that button's label. Go passes the
 * selected rows to KeepSelection. Subclasses can override KeepSelection, ShowsVehicles and
 * Individuals.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.SearchView
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseListFragment
import com.ixlavio.kinesis.constants.Fleet_Type
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.helpermethods.showAlert
import com.ixlavio.kinesis.models.filtercontainers.FilterDriver
import com.ixlavio.kinesis.views.adapters.SelectIndividualAdapter
import com.ixlavio.kinesis.views.adapters.SelectIndividualVehicleAdapter

/**
 * Speeding's individual picker: the fleet's drivers, or its vehicles for fleets without driver
 * ids, searchable; the chosen ones are kept in performance and Go opens the dates.
 */
open class SpeedSelectIndividualsFragment : BaseListFragment() {

    private lateinit var select : Button
    private var mSearchText: SearchView? = null
    /**
     * Full list of rows; the adapter only gets those matching the current search.
     */
    private var listOfIndividuals = ArrayList<FilterDriver>()

    companion object {
        fun newInstance(sectionNumber: Fragments): SpeedSelectIndividualsFragment {
            val fragment = SpeedSelectIndividualsFragment()
            fragment.fragmentID = sectionNumber
            val args = Bundle()
            args.putInt("x", sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view : View = inflater.inflate(R.layout.fragment_journey_history_group_selector, container, false)
        select = view.findViewById(R.id.button_select_all)
        mSearchText = view.findViewById(R.id.standard_search_box)
        // Tapping the collapsed box opens it for typing.
        mSearchText?.setOnClickListener { mSearchText?.isIconified = false }
        mSearchText?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Submitting adds nothing, since filtering already follows each text change.
                return false
            }
            override fun onQueryTextChange(newText: String): Boolean {
                updateList()
                return false
            }
        })
        view.findViewById<Button>(R.id.button_select_go).setOnClickListener { GoSelected() }
        // If every row is selected this deselects all, otherwise it selects all
        select.setOnClickListener {
            // True when any row is unselected, counting rows hidden by the search. For example, 2
            // of 3 selected gives true, so all 3 become selected; with all 3 selected it gives
            // false.
            val visibleState = listOfIndividuals.any { !it.selected }
            listOfIndividuals.forEach { it.selected = visibleState }
            (listAdapter as ArrayAdapter<*>?)?.notifyDataSetChanged()
            ShowVisibleState()
        }
        return view
    }

    /**
     * Vehicles are listed only for Non_Driver_ID fleets.
     */
    protected open fun ShowsVehicles() = core.FleetType() == Fleet_Type.Non_Driver_ID

    fun ShowVisibleState() {
        // An empty list counts as all selected, so the label then reads deselect_all.
        select.setText(if (listOfIndividuals.all { it.selected }) R.string.deselect_all else R.string.select_all)
    }

    internal fun updateList() {
        val activity = mActivity ?: return
        val query = mSearchText?.query.toString()
        val searchableList = ArrayList<FilterDriver>()
        for (individual in listOfIndividuals) {
            // A new search selects exactly the rows it shows
            individual.selected = query.isEmpty() || individual.driverName.contains(query, true) || individual.registration.contains(query, true)
            if (individual.selected) searchableList.add(individual)
        }
        // A new adapter is built on each call, holding only the matching rows.
        listAdapter = if (ShowsVehicles()) SelectIndividualVehicleAdapter(activity, searchableList) else SelectIndividualAdapter(activity, searchableList)
        ShowVisibleState()
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        // The row object is shared with listOfIndividuals, so toggling it here is what GoSelected
        // later sees.
        val individual = l.getItemAtPosition(position) as FilterDriver
        individual.selected = !individual.selected
        (l.adapter as ArrayAdapter<*>).notifyDataSetChanged()
        ShowVisibleState()
    }

    private fun GoSelected() {
        val activity = mActivity ?: return
        // Reads the full list; rows outside the search were already deselected by updateList.
        val chosen = listOfIndividuals.filter { it.selected }
        if (chosen.isEmpty()) {
            showAlert(activity.window.context, R.string.app_name, R.string.no_vehicle_selected)
        } else {
            KeepSelection(chosen)
        }
    }

    /** A driver is reported by driver id, a vehicle without one by service id. */
    protected open fun KeepSelection(chosen: List<FilterDriver>) {
        // For example, rows with driver ids "7" and "", the second with service id "S2", give
        // drivers ["7"] and vehicles ["S2"].
        performance.driversToSelect = ArrayList(chosen.filter { it.driverID.isNotEmpty() }.map { it.driverID })
        performance.vehiclesToSelect = ArrayList(chosen.filter { it.driverID.isEmpty() }.map { it.serviceID })
        NavigateTo(Fragments.Speeding_Date_Picker)
    }

    override fun onResume() {
        super.onResume()
        // The search is emptied on each resume, before the rows are reloaded.
        this.mSearchText?.setQuery("", false)
        CallNetworkPositions()
    }

    override fun PostVehicleCall() {
        mActivity?.runOnUiThread {
            stopSpinner()
            // Rebuilds the rows from core's current list, dropping earlier selections; with an
            // empty search, updateList then selects every row.
            listOfIndividuals = Individuals()
            updateList()
        }
    }

    // Telematics entries without a driver stand for their vehicle
    protected open fun Individuals() = if (ShowsVehicles()) {
        // Vehicle rows come from the vehicle list and carry no driver id argument.
        ArrayList(core.GetCurrentVehicleList().map { FilterDriver(serviceID = it.service_id, driverName = it.driver_name, registration = it.vehicle_registration) })
    } else {
        // Driver rows come from the telematics list and also carry the driver id.
        ArrayList(core.GetCurrentTelematicsList().map { FilterDriver(serviceID = it.service_id, driverID = it.driver_id, driverName = it.driver_name, registration = it.vehicle_registration) })
    }
}
