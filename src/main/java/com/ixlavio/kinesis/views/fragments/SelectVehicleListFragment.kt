/*
 * Lets the user choose which vehicles to show, either one by one or through driver or vehicle
 * groups, by toggling `visible` flags on cloned copies of the core's vehicle list and groups.
 * onResume loads the clones and resets to vehicle mode, then updateList filters them by the search
 * text, builds the matching adapter and selects every match through SetAllVisibleState(true). Item
 * clicks and the Select All button change flags in place. GoSelected applies group choices to the
 * vehicles, then pushes the list to core and opens the live map, or shows an alert when nothing is
 * selected.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SearchView
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseListFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.helpermethods.showAlert
import com.ixlavio.kinesis.models.vehiclemodels.GroupModel
import com.ixlavio.kinesis.models.vehiclemodels.VehicleModel
import com.ixlavio.kinesis.views.adapters.SelectGroupAdapter
import com.ixlavio.kinesis.views.adapters.SelectVehicleAdapter

class SelectVehicleListFragment : BaseListFragment() {
    private lateinit var goButton: TextView
    private lateinit var select: TextView
    private var mGroupSelector: View? = null
    private var mVehicleSelector: View? = null
    private var mGroupButton: TextView? = null
    private var mVehicleButton: TextView? = null
    private var mSearchText: SearchView? = null
    private var searchView: LinearLayout? = null
    private var vehicleGroups: TextView? = null
    private var driverGroups: TextView? = null
    private var telematicsSelector: LinearLayout? = null
    /**
     * Picks group mode or vehicle mode, which decides which list, adapter and adapter cast the
     * other methods use.
     */
    private var isGroup = false
    /**
     * Picks driver groups over vehicle groups, both for which clone is loaded and for which
     * selection method GoSelected applies to each vehicle.
     */
    private var showDriverGroups = true
    private var sortByDriver = false
    /**
     * Clones taken in onResume; toggles made on this screen change only these copies until Go
     * hands them to core.
     */
    private var listOfVehicles = ArrayList<VehicleModel>()
    private var listOfGroups = ArrayList<GroupModel>()
    /**
     * Vehicles matching the query, with grouped vehicles first sorted by group colour and
     * ungrouped ones after; rebuilt on every updateList and used by AllSelected in vehicle mode.
     */
    var searchableList = ArrayList<VehicleModel>()

    companion object {
        fun newInstance(sectionNumber: Fragments): SelectVehicleListFragment {
            return SelectVehicleListFragment().apply {
                fragmentID = sectionNumber
                arguments = Bundle().apply {
                    // The section ordinal is stored under the key "x" in the arguments, while
                    // fragmentID is also set directly on the instance.
                    putInt("x", sectionNumber.ordinal)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val returnview = inflater.inflate(R.layout.fragment_select_vehicles, container, false)
        goButton = returnview.findViewById(R.id.button_select_vehicles_go)
        select = returnview.findViewById(R.id.button_select_vehicles_all)
        searchView = returnview.findViewById(R.id.search_view)
        telematicsSelector = returnview.findViewById(R.id.select_vehicle_driver_id_seg)

        // Clicking anywhere on the search box expands it, instead of only clicking its icon.
        mSearchText = returnview.findViewById<SearchView?>(R.id.standard_search_box)?.apply {
            setOnClickListener {
                mSearchText?.isIconified = false
            }
        }
        mGroupSelector = returnview.findViewById(R.id.group_selector)
        mGroupButton = returnview.findViewById(R.id.group_button)
        mVehicleSelector = returnview.findViewById(R.id.vehicle_selector)
        mVehicleButton = returnview.findViewById(R.id.vehicle_button)
        mVehicleButton?.setOnClickListener {
            vehicleButtonPressed()
        }
        mGroupButton?.setOnClickListener {
            groupButtonPressed()
        }


        goButton.setOnClickListener {
            GoSelected()
        }

        select.setOnClickListener {
            ToggleAll()
        }
        vehicleGroups =
            returnview.findViewById<View>(R.id.select_vehicle_driver_id_vehicle_groups) as TextView

        vehicleGroups?.setOnClickListener {
            log.Log("Select Vehicles")
            showDriverGroups = false
            // Reloading replaces any group toggles made so far with a fresh clone, and updateList
            // then marks every group visible again.
            listOfGroups = core.GetCurrentVehicleGroupsCloned()
            updateList()
        }
        driverGroups = returnview.findViewById<View>(R.id.select_vehicle_driver_id_driver_groups) as TextView

        driverGroups?.setOnClickListener {
            log.Log("Select Drivers")
            showDriverGroups = true
            listOfGroups = core.GetCurrentDriverGroupsCloned()
            updateList()
        }



        // Hidden at first; only groupButtonPressed shows it, and only for telematics customers.
        telematicsSelector?.visibility = View.GONE

        return returnview
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart, so each text change rebuilds the list and reselects every match,
        // dropping manual toggles; returning false leaves the default handling to SearchView.
        mSearchText?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                updateList()
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

        })
    }

    private fun ToggleAll() {
        // If everything is already selected this deselects all, otherwise it selects all.
        SetAllVisibleState(!AllSelected())
    }

    /**
     * In group mode every group gets the state. In vehicle mode a vehicle is set visible only when
     * the state is true, it is not private, and the query is empty or found, ignoring case, in its
     * driver name or registration. Every other vehicle, including those the search hides, is set
     * false. For example, with query "ab", registration "XAB1" becomes visible and a vehicle with
     * driver "Sam" and registration "Z9" becomes hidden. The button label is then switched.
     */
    fun SetAllVisibleState(visibleState: Boolean) {
        try {
            if (listView != null) {
                if (isGroup) {
                    if (listOfGroups.isNotEmpty()) {
                        listOfGroups.forEach {
                            it.visible = visibleState
                        }

                        // The cast depends on updateList having set an adapter for the current
                        // mode; any exception in this method is swallowed by the catch below.
                        val adapter = listView?.getAdapter() as SelectGroupAdapter
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    if (!listOfVehicles.isEmpty()) {
                        val query = mSearchText?.query.toString()

                        listOfVehicles.forEach {
                            if (!it.private_vehicle && visibleState) {
                                if (query.isEmpty() ||
                                    it.driver_name.contains(query, ignoreCase = true) ||
                                    it.vehicle_registration.contains(
                                        query,
                                        ignoreCase = true
                                    )
                                ) {
                                    it.visible = visibleState
                                } else
                                    it.visible = false
                            } else
                                it.visible = false
                        }

                        val adapter = listView?.getAdapter() as SelectVehicleAdapter
                        adapter.notifyDataSetChanged()
                    }
                }

                context?.let {
                    if (visibleState)
                        select.text = it.getText(R.string.deselect_all)
                    else
                        select.text = it.getText(R.string.select_all)
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Vehicle mode checks only searchableList and ignores private vehicles, which can never be
     * selected; an empty list counts as all selected.
     */
    fun AllSelected(): Boolean {
        if (isGroup) {
            listOfGroups.forEach {
                if (!it.visible)
                    return false
            }
        } else {
            searchableList.forEach {
                if (!it.visible && !it.private_vehicle)
                    return false
            }
        }
        return true
    }

    /**
     * Checks the whole cloned list rather than the search results, so an empty list, or one
     * holding only private vehicles, counts as none selected.
     */
    fun NoneSelected(): Boolean {
        listOfVehicles.forEach {
            if (it.visible && !it.private_vehicle)
                return false
        }
        return true
    }

    private fun GoSelected() {
        // Update the visibility
        if (isGroup) {
            // In group mode the vehicles' own flags are recomputed from listOfGroups here, so the
            // group selection decides what Go sends.
            if (showDriverGroups) {
                listOfVehicles.forEach {
                    it.SelectForDriverGroup(listOfGroups)
                }
            } else {
                listOfVehicles.forEach {
                    it.SelectForGroup(listOfGroups)
                }
            }
        }

        // At least one non-private vehicle must be visible before the list reaches core;
        // redisplayFleet is set so the live map redraws the fleet.
        if (!NoneSelected()) {
            core.UpdateCurrentVehicleList(listOfVehicles)
            core.redisplayFleet = true
            NavigateTo(Fragments.Live_Map)
        } else {
            mActivity?.let { activity ->
                showAlert(
                    activity.window.context,
                    R.string.app_name,
                    R.string.no_vehicle_selected
                )
            }
        }
    }

    /**
     * For customers who are not telematics customers the driver/vehicle switch stays hidden and
     * vehicle groups are forced; the search is cleared and hidden so the group list is never
     * filtered.
     */
    private fun groupButtonPressed() {
        mGroupSelector?.setBackgroundResource(R.color.selector_set)
        mVehicleSelector?.setBackgroundResource(R.color.white)
        if (core.IsTelematicsCustomer()) {
            telematicsSelector?.visibility = View.VISIBLE
        } else {
            telematicsSelector?.visibility = View.GONE
            showDriverGroups = false
        }
        searchView?.visibility = View.GONE
        mSearchText?.setQuery("", false)
        isGroup = true
        updateList()
    }

    /**
     * Returns to vehicle mode with an empty query and the search bar visible, then rebuilds so all
     * vehicles show selected.
     */
    private fun vehicleButtonPressed() {
        mGroupSelector?.setBackgroundResource(R.color.white)
        mVehicleSelector?.setBackgroundResource(R.color.selector_set)
        mSearchText?.setQuery("", false)
        searchView?.visibility = View.VISIBLE
        telematicsSelector?.visibility = View.GONE
        isGroup = false
        updateList()
    }

    /**
     * Does nothing when there is no activity, because the adapters need it as their context.
     */
    private fun updateList() {
        mActivity?.let {
            sortButtons()
            if (isGroup) {
                listAdapter = SelectGroupAdapter(it, listOfGroups)
            } else {
                // A vehicle goes here when its groups list is empty or its first entry is an empty
                // string, so ungrouped vehicles always come after grouped ones.
                val noGroup = ArrayList<VehicleModel>()
                searchableList = ArrayList<VehicleModel>()
                val query: String = mSearchText?.query.toString()

                for (item in listOfVehicles) {
                    if (query.isEmpty() ||
                        item.driver_name.contains(query, ignoreCase = true) ||
                        item.vehicle_registration.contains(
                            query,
                            ignoreCase = true
                        )
                    ) {

                        log.Log("group size = ${item.groups.size}: Group ${item.groups.toString()}")
                        if (item.groups.size > 0 && item.groups[0].isNotEmpty()) {
                            log.Log("Adding ${item.driver_name} to main list")
                            searchableList.add(item)
                        } else {
                            log.Log("Adding ${item.driver_name} to no group list")
                            noGroup.add(item)
                        }
                    }
                }
                if (searchableList.size > 1)
                    // sortBy is stable, so vehicles sharing a colour keep their relative order
                    // from listOfVehicles.
                    searchableList.sortBy { item -> item.device_group_color }
                searchableList.addAll(noGroup)
                // List positions now refer to searchableList, which onListItemClick relies on
                // through adapter.getItem.
                listAdapter = SelectVehicleAdapter(it, searchableList)
            }

            // Every rebuild reselects all matching items, so mode switches and keystrokes discard
            // earlier individual toggles.
            SetAllVisibleState(true)
        }
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        // Toggles only the clicked item; the type checks skip any item that does not fit the
        // current mode.
        l?.let { listView ->
            val adapter = listView.getAdapter()
            adapter?.let {
                if (isGroup) {
                    if (adapter.getItem(position) is GroupModel) {
                        val group = adapter.getItem(position) as GroupModel
                        group.visible = !group.visible
                        (adapter as SelectGroupAdapter).notifyDataSetChanged()
                    }
                } else {
                    if (adapter.getItem(position) is VehicleModel) {
                        val vehicle = adapter.getItem(position) as VehicleModel
                        // Private vehicles cannot be toggled, but the adapter is still refreshed
                        // after the click.
                        if (!vehicle.private_vehicle) {
                            vehicle.visible = !vehicle.visible
                        }
                        (adapter as SelectVehicleAdapter).notifyDataSetChanged()
                    }
                }

                // The label follows AllSelected, so it reads "deselect all" once every selectable
                // item is on.
                context?.let {
                    if (AllSelected())
                        select.text = it.getText(R.string.deselect_all)
                    else
                        select.text = it.getText(R.string.select_all)
                }
            }
        }
    }

    /**
     * Highlights the active side of the driver/vehicle segment and dims the other, following
     * showDriverGroups.
     */
    fun sortButtons() {
        if (showDriverGroups) {
            driverGroups?.setTextColor(segmentedOffText)
            driverGroups?.setBackgroundResource(R.color.segmented_on_background)
            vehicleGroups?.setTextColor(segmentedOnText)
            vehicleGroups?.setBackgroundResource(R.drawable.segmentedoffbg)
        } else {
            driverGroups?.setTextColor(segmentedOnText)
            driverGroups?.setBackgroundResource(R.drawable.segmentedoffbg)
            vehicleGroups?.setTextColor(segmentedOffText)
            vehicleGroups?.setBackgroundResource(R.color.segmented_on_background)
        }
    }

    override fun onResume() {
        super.onResume()
        // The query is cleared and the mode reset before reloading, so the rebuilt list shows
        // every vehicle, all selected.
        mSearchText?.setQuery("", false)
        isGroup = false
        telematicsSelector?.visibility = View.GONE
        // Working on clones means edits here reach the core only through Go; leaving the screen
        // without Go discards them. The groups are those the driver/vehicle switch shows.
        listOfVehicles = core.GetCurrentVehicleListCloned()
        // showDriverGroups keeps its value across resumes, but driver groups are loaded only for
        // telematics customers.
        listOfGroups = if (showDriverGroups && core.IsTelematicsCustomer()) core.GetCurrentDriverGroupsCloned() else core.GetCurrentVehicleGroupsCloned()
        sortButtons()
        updateList()
    }
}
