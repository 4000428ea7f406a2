/*
 * Holds the groups, each with a selection flag (GroupModel.visible), and keeps the list, search
 * box and select-all label in step with those flags. onResume clears the query and calls
 * fetchGroups. PostVehicleCall loads fetchedGroups into listOfGroups and rebuilds the list through
 * updateList, which also filters by the query. A tap toggles one flag, select-all sets every flag,
 * and GoSelected passes the selected ids to keepGroups before opening datePicker. datePicker,
 * keepGroups, fetchGroups and fetchedGroups are open, so a subclass can change them.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.SearchView
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseListFragment
import com.ixlavio.kinesis.constants.Fleet_Type
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.helpermethods.showAlert
import com.ixlavio.kinesis.models.vehiclemodels.GroupModel
import com.ixlavio.kinesis.views.adapters.SelectGroupAdapter

/**
 * Driver performance's group picker: the driver groups, or the vehicle groups for fleets without
 * driver ids, searchable; the chosen ones are kept in performance.groupsToSelect and Go opens the dates.
 * VehiclePerformanceSelectGroupFragment and JourneyHistorySelectGroupFragment are the same picker
 * over vehicle performance and journey history.
 */
open class DriverPerformanceSelectGroupFragment : BaseListFragment() {

    /**
     * Select/deselect-all button. ShowVisibleState updates its label after every change.
     */
    private lateinit var select : Button
    private var mSearchText: SearchView? = null
    /**
     * Starts empty, so pressing Go before the groups arrive finds nothing selected and shows the
     * alert.
     */
    private var listOfGroups = ArrayList<GroupModel>()

    companion object {
        fun newInstance(sectionNumber: Fragments): DriverPerformanceSelectGroupFragment {
            val fragment = DriverPerformanceSelectGroupFragment()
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
        // Tapping the collapsed search icon expands it.
        mSearchText?.setOnClickListener { mSearchText?.isIconified = false }
        mSearchText?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit to the SearchView's own handling, since filtering
                // already happens on every change.
                return false
            }
            override fun onQueryTextChange(newText: String): Boolean {
                // Every text change rebuilds the list, which also resets the selection to the
                // matching groups.
                updateList()
                return false
            }
        })
        view.findViewById<Button>(R.id.button_select_go).setOnClickListener { GoSelected() }
        // If every group is selected this deselects all, otherwise it selects all
        select.setOnClickListener {
            // True when any group is unselected. For example, with 3 of 5 selected, all five
            // become selected. This includes groups hidden by the current search, because
            // listOfGroups holds every group.
            val visibleState = listOfGroups.any { !it.visible }
            listOfGroups.forEach { it.visible = visibleState }
            (listAdapter as SelectGroupAdapter?)?.notifyDataSetChanged()
            ShowVisibleState()
        }
        return view
    }

    fun ShowVisibleState() {
        // On an empty list, all() is true, so the button reads deselect all.
        select.setText(if (listOfGroups.all { it.visible }) R.string.deselect_all else R.string.select_all)
    }

    internal fun updateList() {
        val activity = mActivity ?: return
        val query = mSearchText?.query.toString()
        val searchableList = ArrayList<GroupModel>()
        for (group in listOfGroups) {
            // A new search selects exactly the groups it shows
            group.visible = query.isEmpty() || group.name.contains(query, ignoreCase = true)
            if (group.visible) searchableList.add(group)
        }
        // The adapter gets only the matches, but they are the same GroupModel objects held in
        // listOfGroups, so a toggle in the list changes what GoSelected sees.
        listAdapter = SelectGroupAdapter(activity, searchableList)
        ShowVisibleState()
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        val group = l.getItemAtPosition(position) as GroupModel
        // Flips the shared GroupModel's flag. Only the adapter is refreshed, not the list.
        group.visible = !group.visible
        (l.adapter as SelectGroupAdapter).notifyDataSetChanged()
        ShowVisibleState()
    }

    private fun GoSelected() {
        val activity = mActivity ?: return
        // Ids of the selected groups, in listOfGroups order.
        val chosen = ArrayList(listOfGroups.filter { it.visible }.map { it.id })
        // keepGroups runs even when nothing is chosen, so an empty selection replaces the previous
        // one before the alert appears.
        keepGroups(chosen)
        if (chosen.isNotEmpty()) {
            NavigateTo(datePicker)
        } else {
            showAlert(activity.window.context, R.string.app_name, R.string.no_vehicle_selected)
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears the query without submitting it, so a return visit starts unfiltered.
        this.mSearchText?.setQuery("", false)
        fetchGroups()
    }

    protected open val datePicker = Fragments.Driver_Performance_Date_Picker

    protected open fun keepGroups(chosen: ArrayList<String>) {
        performance.groupsToSelect = chosen
    }

    // Vehicle groups come with the positions, driver groups with the telematics groups
    protected open fun fetchGroups() = if (core.FleetType() == Fleet_Type.Non_Driver_ID) CallNetworkPositions() else CallTelematicGroups()

    /**
     * Uses the same fleet-type test as fetchGroups, so it reads the kind of group that was just
     * requested.
     */
    protected open fun fetchedGroups() = if (core.FleetType() == Fleet_Type.Non_Driver_ID) core.GetCurrentVehicleGroupsCloned() else core.GetCurrentDriverGroupsCloned()

    override fun PostVehicleCall() {
        mActivity?.runOnUiThread {
            stopSpinner()
            // Replaces the list wholesale, dropping earlier selections. With the cleared query,
            // updateList then marks every group selected.
            listOfGroups = fetchedGroups()
            updateList()
        }
    }
}
