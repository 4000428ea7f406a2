package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.SearchView
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseListFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.Journey_Sort_Type
import com.ixlavio.kinesis.helpermethods.showAlert
import com.ixlavio.kinesis.models.vehiclemodels.GroupModel
import com.ixlavio.kinesis.views.adapters.SelectGroupAdapter

/**
 * The driver groups, or the vehicle groups when searching by vehicle group; the groups chosen are
 * kept in JourneyHistoryHelper.groupsToSelect.
 */
class JourneyHistorySelectGroupFragment : BaseListFragment() {

    private lateinit var select : Button
    private var mSearchText: SearchView? = null
    private var listOfGroups = ArrayList<GroupModel>()

    private val byVehicle get() = history.sortType == Journey_Sort_Type.Vehicle_Group

    companion object {
        fun newInstance(sectionNumber: Fragments): JourneyHistorySelectGroupFragment {
            val fragment = JourneyHistorySelectGroupFragment()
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
        val selectAll = listOfGroups.any { !it.visible }
        for (x in listOfGroups) {
            x.visible = selectAll
        }
        (listView.adapter as SelectGroupAdapter?)?.notifyDataSetChanged()
        ShowVisibleState()
    }

    //label button according to group visible state
    private fun ShowVisibleState() {
        select.setText(if (listOfGroups.none { it.visible }) R.string.select_all else R.string.deselect_all)
    }

    private fun GoSelected() {
        val activity = mActivity ?: return
        history.groupsToSelect = ArrayList(listOfGroups.filter { it.visible }.map { it.id })
        if (history.groupsToSelect.isNotEmpty()) {
            NavigateTo(Fragments.Journey_History_Date_Picker_Fragment)
        } else {
            showAlert(activity.window!!.context, R.string.app_name, R.string.no_vehicle_selected)
        }
    }

    internal fun updateList() {
        val activity = mActivity ?: return
        if (listOfGroups.isEmpty()) return

        // As in the other group pickers, the groups matching the search are selected and the rest deselected
        val query: String = mSearchText?.query.toString()
        val searchableList = ArrayList<GroupModel>()
        for (x in listOfGroups) {
            x.visible = query.isEmpty() || x.name.contains(query, ignoreCase = true)
            if (x.visible) searchableList.add(x)
        }
        listAdapter = SelectGroupAdapter(activity, searchableList)
        ShowVisibleState()
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        val group : GroupModel = listAdapter?.getItem(position) as GroupModel
        group.visible = !(group.visible)
        (l.adapter as SelectGroupAdapter).notifyDataSetChanged()
        ShowVisibleState()
    }

    override fun onResume() {
        super.onResume()
        mSearchText?.setQuery("", false)
        // Vehicle groups come with the positions, driver groups with the telematics groups
        if (byVehicle) CallNetworkPositions() else CallTelematicGroups()
    }

    override fun PostVehicleCall() {
        val activity = mActivity ?: return
        activity.runOnUiThread {
            Handler().postDelayed({
                stopSpinner()
                listOfGroups = if (byVehicle) core.GetCurrentVehicleGroupsCloned() else core.GetCurrentDriverGroupsCloned()
                updateList()
            }, 500)
        }
    }
}
