/*
 * Lets the user pick vehicle or driver groups for a speeding report. On resume the search box is
 * cleared and one of two network requests runs, chosen by fleet type. PostVehicleCall then loads a
 * cloned group list into listOfGroups, and updateList filters it by the search text into
 * searchableList, which backs the adapter. Each group's visible flag is its selection state; row
 * clicks and the select-all button toggle it, and ShowVisibleState keeps the button label in step.
 * The go button copies the ids of selected groups into performance.groupsToSelect and moves on to
 * the date picker.
 */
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
import com.ixlavio.kinesis.constants.Fleet_Type
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.helpermethods.showAlert
import com.ixlavio.kinesis.models.vehiclemodels.GroupModel
import com.ixlavio.kinesis.views.adapters.SelectGroupAdapter

class SpeedSelectGroupFragment : BaseListFragment() {

    private lateinit var goButton : Button
    private var mSearchText: SearchView? = null
    private lateinit var select : Button
    private var listOfGroups = ArrayList<GroupModel>()
    /**
     * Holds references to the same GroupModel objects as listOfGroups, so toggling a row here
     * changes the master list too.
     */
    var searchableList = ArrayList<GroupModel>()

    companion object {
        fun newInstance(sectionNumber: Fragments): SpeedSelectGroupFragment {
            val fragment = SpeedSelectGroupFragment()
            fragment.fragmentID = sectionNumber
            //supply index input as an argument
            val args = Bundle()
            // The fragment's ordinal goes into the arguments bundle under the key "x", alongside
            // fragmentID, which is set directly.
            args.putInt("x",sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view : View = inflater.inflate(R.layout.fragment_journey_history_group_selector, container, false)



        goButton = view.findViewById(R.id.button_select_go)
        select  = view.findViewById(R.id.button_select_all)

        mSearchText = view.findViewById(R.id.standard_search_box)

        mSearchText?.setOnClickListener {
            mSearchText?.isIconified = false
        }

        mSearchText?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
            override fun onQueryTextChange(newText: String): Boolean {
                updateList()
                return false
            }
        })

        goButton.setOnClickListener{
            GoSelected()
        }

        select.setOnClickListener{
            ToggleAll()
        }

        return view
    }

    private fun ToggleAll() {
        // Deselects everything when all groups are selected and otherwise selects everything. With
        // an empty list AllSelected is true, so this calls SetAllVisibleState(false).
        SetAllVisibleState(!AllSelected())
    }


    fun SetAllVisibleState(visibleState : Boolean){
        try {
            listView ?: return
            // Acts on listOfGroups, so groups hidden by the current search are changed as well.
            for(group in listOfGroups){
                group.visible = visibleState
            }
            val adapter : SelectGroupAdapter = listView?.adapter as SelectGroupAdapter
            adapter.notifyDataSetChanged()
            ShowVisibleState()
        } catch(ex : Exception){
        }
    }

    //label button according to group visible state, as ToggleAll acts on it
    fun ShowVisibleState(){
        context ?:return
        if(!AllSelected()){
            //not all selected
            select.text = context!!.getText(R.string.select_all)
        } else {
            select.text = context!!.getText(R.string.deselect_all)
        }
    }

    //all groups selected
    fun AllSelected() : Boolean{
        for (group in listOfGroups){
            if(!(group.visible)){
                return false
            }
        }
        // An empty list counts as all selected.
        return true
    }

    //none group selected
    fun NoneSelected() : Boolean{
        for (group in listOfGroups){
            if((group.visible)){
                return false
            }
        }
        // An empty list also counts as none selected.
        return true
    }


    private fun GoSelected(){
        val activity = mActivity ?: return
        // A fresh list replaces any earlier selection. Ids are added in listOfGroups order,
        // including any group hidden by the search whose flag is still set.
        performance.groupsToSelect = ArrayList()
        for (group in listOfGroups){
            if(group.visible){
                //add this group
                performance.groupsToSelect.add(group.id)
            }
        }
        if(performance.groupsToSelect.isNotEmpty()){
            //selected one or more groups: advance to date picker
            NavigateTo(Fragments.Speeding_Date_Picker)
        } else {
            showAlert(activity.window!!.context, R.string.app_name, R.string.no_vehicle_selected)
        }
    }


    internal fun updateList(){
        val activity = mActivity ?:return
        // With no groups loaded yet, the adapter is left as it was.
        if(listOfGroups.isEmpty()) return

        //Prepare new display list
        searchableList = ArrayList()
        val query: String = this.mSearchText?.query.toString()
        for (group in listOfGroups) {
            // Filtering also rewrites selection: every match becomes selected and every non-match
            // is deselected. For example, the query "van" selects "Vans North" and clears "Cars".
            if (query.isEmpty() || group.name.contains(query, ignoreCase = true)) {
                group.visible = true
                searchableList.add(group)
            } else {
                group.visible = false
            }
        }

        //construct array adapter from content and set the list adapter
        listAdapter = SelectGroupAdapter(activity, searchableList)

        ShowVisibleState()
    }


    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        // The adapter is built on searchableList, so position indexes the filtered list, and the
        // item is the same object held in listOfGroups.
        val group : GroupModel = listAdapter?.getItem(position) as GroupModel
        group.visible = !(group.visible)
        val adapter : SelectGroupAdapter = l?.adapter as SelectGroupAdapter
        adapter.notifyDataSetChanged()
        context ?: return
        if(!AllSelected()){
            //not all selected
            select.text = context!!.getText(R.string.select_all)
        } else {
            select.text = context!!.getText(R.string.deselect_all)
        }
    }

    override fun onResume() {
        super.onResume()

        // Reset searchbox
        this.mSearchText?.setQuery("", false)

        //Get Vehicle for non-driver ID fleets
        if(core.FleetType() == Fleet_Type.Non_Driver_ID){
            CallNetworkPositions()
        }
        else{
            CallTelematicGroups()
        }


    }

    override fun PostVehicleCall() {
        val activity = mActivity ?: return
        activity.runOnUiThread {
            // The Handler is created inside runOnUiThread, so this block runs on the main thread
            // about 500 ms later. The group list is replaced wholesale before updateList rebuilds
            // the adapter.
            Handler().postDelayed({
                stopSpinner()
                //depending if we are driver ID or not we need to gather the correct group list
                listOfGroups = if(core.FleetType() == Fleet_Type.Non_Driver_ID){
                    core.GetCurrentVehicleGroupsCloned()
                } else {
                    core.GetCurrentDriverGroupsCloned()
                }

                updateList()

            }, 500)
        }
    }

}
