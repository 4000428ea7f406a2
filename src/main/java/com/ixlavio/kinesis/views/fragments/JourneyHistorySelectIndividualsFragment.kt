package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.SearchView
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseListFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.Journey_Sort_Type
import com.ixlavio.kinesis.helpermethods.showAlert
import com.ixlavio.kinesis.models.filtercontainers.FilterDriver
import com.ixlavio.kinesis.views.adapters.SelectIndividualAdapter
import com.ixlavio.kinesis.views.adapters.SelectIndividualVehicleAdapter

/**
 * The fleet's drivers, or its vehicles when searching by individual vehicle; those chosen are kept
 * in JourneyHistoryHelper.driversToSelect or vehiclesToSelect.
 */
class JourneyHistorySelectIndividualsFragment : BaseListFragment() {

    private lateinit var select : Button
    private var mSearchText: SearchView? = null
    private var listOfIndividuals = ArrayList<FilterDriver>()

    private val byVehicle get() = history.sortType == Journey_Sort_Type.Individual_Vehicle

    companion object {
        fun newInstance(sectionNumber: Fragments): JourneyHistorySelectIndividualsFragment {
            val fragment = JourneyHistorySelectIndividualsFragment()
            fragment.fragmentID = sectionNumber
            val args = Bundle()
            args.putInt("x",sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view : View = inflater.inflate(R.layout.fragment_journey_history_group_selector, container, false)

        select = view.findViewById(R.id.button_select_all)
        mSearchText = view.findViewById(R.id.standard_search_box)
        mSearchText?.setOnClickListener { mSearchText?.isIconified = false }
        mSearchText?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean = false
            override fun onQueryTextChange(newText: String): Boolean {
                updateList()
                return false
            }
        })

        view.findViewById<Button>(R.id.button_select_go).setOnClickListener { GoSelected() }
        select.setOnClickListener { ToggleAll() }
        return view
    }

    private fun ToggleAll() {
        listView ?: return
        val selectAll = listOfIndividuals.any { !it.selected }
        for (x in listOfIndividuals) {
            x.selected = selectAll
        }
        (listView.adapter as ArrayAdapter<*>?)?.notifyDataSetChanged()
        ShowVisibleState()
    }

    private fun ShowVisibleState() {
        select.setText(if (listOfIndividuals.none { it.selected }) R.string.select_all else R.string.deselect_all)
    }

    private fun GoSelected() {
        val activity = mActivity ?: return
        val chosen = listOfIndividuals.filter { it.selected }
        history.driversToSelect = if (byVehicle) ArrayList() else ArrayList(chosen.map { it.driverID })
        history.vehiclesToSelect = if (byVehicle) ArrayList(chosen.map { it.serviceID }) else ArrayList()
        if (chosen.isNotEmpty()) {
            NavigateTo(Fragments.Journey_History_Date_Picker_Fragment)
        } else {
            showAlert(activity.window!!.context, R.string.app_name, R.string.no_vehicle_selected)
        }
    }

    internal fun updateList() {
        val activity = mActivity ?: return
        if (listOfIndividuals.isEmpty()) return

        // The individuals matching the search are selected and the rest deselected, as in the group pickers
        val query: String = mSearchText?.query.toString()
        val searchableList = ArrayList<FilterDriver>()
        for (x in listOfIndividuals) {
            x.selected = query.isEmpty() || x.driverName.contains(query, true) || x.registration.contains(query, true)
            if (x.selected) searchableList.add(x)
        }
        listAdapter = if (byVehicle) SelectIndividualVehicleAdapter(activity, searchableList) else SelectIndividualAdapter(activity, searchableList)
        ShowVisibleState()
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        val individual = listAdapter?.getItem(position) as FilterDriver
        individual.selected = !individual.selected
        (l.adapter as ArrayAdapter<*>).notifyDataSetChanged()
        ShowVisibleState()
    }

    override fun onResume() {
        super.onResume()
        mSearchText?.setQuery("", false)
        CallNetworkPositions()
    }

    override fun PostVehicleCall() {
        val activity = mActivity ?: return
        activity.runOnUiThread {
            Handler().postDelayed({
                stopSpinner()
                listOfIndividuals = if (byVehicle) {
                    ArrayList(core.GetCurrentVehicleList().map { FilterDriver(serviceID = it.service_id, driverID = it.driver_id, driverName = it.driver_name, registration = it.vehicle_registration) })
                } else {
                    ArrayList(core.GetCurrentTelematicsList().filter { it.driver_id.isNotEmpty() }
                        .map { FilterDriver(serviceID = it.service_id, driverID = it.driver_id, driverName = it.driver_name, registration = it.vehicle_registration) })
                }
                updateList()
            }, 500)
        }
    }
}
