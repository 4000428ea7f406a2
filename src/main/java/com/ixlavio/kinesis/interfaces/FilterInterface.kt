/*
 * Runs a filter overlay for a screen that implements this interface: the implementing class holds
 * all state and views, and these default methods bind the views, switch between a main menu, a
 * date-range panel and a searchable selection list, and keep selection flags and ID lists in step.
 * SetUpFilter must run first, because every other method reads the views it looks up. The list
 * panel is driven by currentlySelectedAdapter and currentView, which pick one of three containers.
 * UpdateList filters that container by the search text and brackets the work with the
 * implementer's PrePopulateSelectedList and PopulateSelectedList. Choices are applied through the
 * abstract UpdateWithSelectedItems or UpdateWithSelectedDate, and UpdateVehicleList and
 * UpdateVehicleGroupList turn selection flags back into ID lists.
 */
package com.ixlavio.kinesis.interfaces

import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SearchView
import android.widget.TextView
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.common.LoggingService
import com.ixlavio.kinesis.constants.FilterTypes
import com.ixlavio.kinesis.constants.Fleet_Type
import com.ixlavio.kinesis.helperclasses.CoreVehicleDriverHelper
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.helperclasses.VehiclePerformanceHelper
import com.ixlavio.kinesis.models.filtercontainers.FilterDriver
import com.ixlavio.kinesis.models.filtercontainers.FilterGroup
import com.ixlavio.kinesis.views.adapters.SelectGroupFilterAdapter
import com.ixlavio.kinesis.views.adapters.SelectVehicleFilterAdapter

/**
 * An interface cannot hold state, so each var below must be overridden with storage by the
 * implementer; only the four helper getters are computed here.
 */
interface FilterInterface {

    /**
     * Picks the container that list taps, the toggle, both selection checks and UpdateList work
     * on. The list click casts items to FilterDriver for Show_Vehicles and to FilterGroup for both
     * group types, so this value must match the adapter installed in filterList.
     */
    var currentlySelectedAdapter : FilterTypes
    /**
     * Snapshot used to undo adapter switches: SelectView writes it, and CloseSubMenu and
     * CloseFilterFromOutside copy it back.
     */
    var previousSelectedAdapter : FilterTypes

    /**
     * Each access fetches the shared instance again; nothing is cached.
     */
    val logI : LoggingService
        get() = LoggingService.getSharedService()

    val settingsI : SettingHelper
        get() = SettingHelper.getInstance()

    val coreI : CoreVehicleDriverHelper
        get() = CoreVehicleDriverHelper.getInstance()

    val vPerformanceI : VehiclePerformanceHelper
        get() = VehiclePerformanceHelper.getInstance()

    /**
     * Holds 0 for the main menu, 1 for the date panel and 2 to 4 for the list panels opened from
     * the menu buttons; it is passed on to PrePopulateSelectedList and PopulateSelectedList.
     */
    var currentView : Int

    // Lists of Data

    var filterDriversContainer : ArrayList<FilterDriver>
    var filterVehicleGroupsContainer : ArrayList<FilterGroup>
    var filterTelematicsGroupsContainer : ArrayList<FilterGroup>

    /**
     * Search containers hold only the entries matching the search text and are replaced by
     * UpdateList, while the master containers above keep every entry with its selected flag.
     */
    var filterSearchDriversContainer : ArrayList<FilterDriver>
    var filterSearchVehicleGroupsContainer : ArrayList<FilterGroup>
    var filterSearchTelematicsGroupsContainer : ArrayList<FilterGroup>

    /**
     * Output ID lists are seeded by AssembleFilterItems and rebuilt from the selection flags by
     * UpdateVehicleList and UpdateVehicleGroupList.
     */
    var selectedDriverIDs : ArrayList<String>
    var selectedVehicleIDs : ArrayList<String>
    var selectedGroupIDs : ArrayList<String>

    var vehicles : ArrayList<String>
    var driverGroups : ArrayList<String>
    var vehicleGroups : ArrayList<String>


    // Date Selection Variables //

    var selectedDateRange : Int
    /**
     * Colours applied by SetDateBackground to the highlighted date label and to the other labels.
     */
    var selectedTextColour : Int
    var unselectedTextColour : Int

    // Main Filter Sections //

    var filterView : LinearLayout?

    var filterListView : LinearLayout?

    var filterDateRangeView : LinearLayout?

    var filterMainMenuView : LinearLayout?

    // Main Filter Menu Buttons //

    var filterDateRange               : LinearLayout?
    var filterIndividualVehicles      : LinearLayout?
    var filterVehicleGroups           : LinearLayout?
    var filterDriverGroups            : LinearLayout?
    var filterAllVehicles             : LinearLayout?

    var filterToday        : LinearLayout?
    var filterYesterday    : LinearLayout?
    var filterSevenDays    : LinearLayout?
    var filterThirtyDays   : LinearLayout?

    var filterTodayText        : TextView?
    var filterYesterdayText    : TextView?
    var filterSevenDaysText    : TextView?
    var filterThirtyDaysText   : TextView?

    var filterDateCancel   : TextView?
    var filterDateGo       : TextView?

    var filterList : ListView?

    var filterListTitle : TextView?

    var filterSearchView : SearchView?

    var filterListClear  : TextView?
    var filterListToggle : TextView?
    var filterListCancel : TextView?
    var filterListUpdate : TextView?

    fun SetUpFilter(view : View) {

        // Views //

        filterView                = view.findViewById(R.id.filter_layout)

        filterListView            = view.findViewById(R.id.filter_list)

        filterDateRangeView       = view.findViewById(R.id.filter_dates)

        filterMainMenuView        = view.findViewById(R.id.filter_menu)


        // Filter Items //

        filterDateRange              = view.findViewById(R.id.filter_date_range)

        filterIndividualVehicles     = view.findViewById(R.id.filter_individual_vehicles)

        filterVehicleGroups          = view.findViewById(R.id.filter_vehicle_groups)

        filterDriverGroups           = view.findViewById(R.id.filter_driver_groups)

        filterAllVehicles            = view.findViewById(R.id.filter_all_vehicles)

        filterToday          = view.findViewById(R.id.filter_dates_today)
        filterYesterday      = view.findViewById(R.id.filter_dates_yesterday)
        filterSevenDays      = view.findViewById(R.id.filter_dates_7_days)
        filterThirtyDays     = view.findViewById(R.id.filter_dates_30_days)

        filterTodayText      = view.findViewById(R.id.filter_dates_today_text)
        filterYesterdayText  = view.findViewById(R.id.filter_dates_yesterday_text)
        filterSevenDaysText  = view.findViewById(R.id.filter_dates_7_days_text)
        filterThirtyDaysText = view.findViewById(R.id.filter_dates_30_days_text)

        filterDateCancel     = view.findViewById(R.id.filter_date_cancel)
        filterDateGo         = view.findViewById(R.id.filter_date_go)

        filterList           = view.findViewById(R.id.filter_listview)

        filterListTitle      = view.findViewById(R.id.filter_list_title)

        filterSearchView     = view.findViewById(R.id.filter_search_view)

        filterListClear      = view.findViewById(R.id.filter_list_unselect)
        filterListToggle     = view.findViewById(R.id.filter_list_toggle)
        filterListCancel     = view.findViewById(R.id.filter_list_cancel)
        filterListUpdate     = view.findViewById(R.id.filter_list_update)

        // Listeners //

        filterView?.setOnClickListener {
            // A tap on the outer layout cancels like the Cancel buttons and restores the previous
            // adapter; the inner panels take their own clicks so those never reach this listener.
            CloseFilterFromOutside()
        }

        filterListView?.setOnClickListener {
            // Stops click behind //
        }

        filterDateRangeView?.setOnClickListener {
            // Stops click behind //
        }

        filterMainMenuView?.setOnClickListener {
            // Stops click behind //
        }

        filterDateRange?.setOnClickListener {
            // Menu buttons map to view numbers 1 to 4. Numbers 2, 3 and 4 all open the same list
            // panel, and the implementer's PrePopulateSelectedList tells them apart by
            // currentView.
            SelectView(1)
        }

        filterIndividualVehicles?.setOnClickListener {
            SelectView(2)
        }

        filterVehicleGroups?.setOnClickListener {
            SelectView(3)
        }

        filterDriverGroups?.setOnClickListener {
            SelectView(4)
        }

        filterAllVehicles?.setOnClickListener {
            SelectAllVehicles()
        }

        filterToday?.setOnClickListener {
            // Date buttons pass codes 11 to 14, the same range that HighlightCurrentDate accepts;
            // what each code does is left to the implementer's SelectDateRange.
            SelectDateRange(11)
        }

        filterYesterday?.setOnClickListener {
            SelectDateRange(12)
        }

        filterSevenDays?.setOnClickListener {
            SelectDateRange(13)
        }

        filterThirtyDays?.setOnClickListener {
            SelectDateRange(14)
        }

        filterDateCancel?.setOnClickListener {
            CloseSubMenu()
        }

        filterDateGo?.setOnClickListener {
            UpdateWithSelectedDate()
        }

        // Assigned once here; the property getter builds a new listener object each time it is
        // read.
        filterList?.onItemClickListener = listClickListener

        filterListTitle?.setOnClickListener {
            // Stops click behind
        }

        filterListClear?.setOnClickListener {
            ToggleAllListItems(false)
        }

        filterListToggle?.setOnClickListener {
            // Selects every item unless all are already selected, in which case it clears them
            // all; CheckToggleStatus keeps the label in step with this.
            ToggleAllListItems(!AllListItemsAreSelected())
        }

        filterListCancel?.setOnClickListener {
            CloseSubMenu()
        }

        filterListUpdate?.setOnClickListener {
            UpdateWithSelectedItems()
        }


        // Setups //

        SetUpSearchView()

        // Runs last so the overlay starts hidden, with the main menu ready for its first opening.
        InitialiseFilter()

    }

    /**
     * Flips the selected flag of the tapped item and refreshes the list. Any adapter type other
     * than the three listed skips the flip and only re-checks the toggle label.
     */
    val listClickListener : AdapterView.OnItemClickListener get() = AdapterView.OnItemClickListener { parent, view, position, id ->
        if (currentlySelectedAdapter == FilterTypes.Show_Vehicles){

            (parent?.getItemAtPosition(position) as FilterDriver).selected = !(parent.getItemAtPosition(position) as FilterDriver).selected

            (filterList?.adapter as SelectVehicleFilterAdapter).notifyDataSetChanged()

        } else if (currentlySelectedAdapter == FilterTypes.Show_Vehicle_Groups){

            (parent?.getItemAtPosition(position) as FilterGroup).selected = !(parent.getItemAtPosition(position) as FilterGroup).selected

            (filterList?.adapter as SelectGroupFilterAdapter).notifyDataSetChanged()

        } else if (currentlySelectedAdapter == FilterTypes.Show_Driver_Groups){

            (parent?.getItemAtPosition(position) as FilterGroup).selected = !(parent.getItemAtPosition(position) as FilterGroup).selected

            (filterList?.adapter as SelectGroupFilterAdapter).notifyDataSetChanged()

        }

        // Runs after each tap, so picking the last unselected item switches the label to deselect
        // all.
        CheckToggleStatus()

    }

    /**
     * Hides every panel, records currentView, then shows exactly one: 0 shows the menu, 1 shows
     * the date panel, and any other number shows the list.
     */
    fun SelectView(viewToShow : Int){

        CloseAllViews()

        currentView = viewToShow

        when (viewToShow){

            0 -> {

                filterMainMenuView?.visibility = View.VISIBLE

            }

            1 -> {

                // Date Selection //

                HighlightCurrentDate()

                filterDateRangeView?.visibility = View.VISIBLE

            }

            else -> {

                // Records the adapter in use before PrePopulateSelectedList may change it, so Cancel
                // or a tap outside can restore it; typing in the search box keeps this record.
                previousSelectedAdapter = currentlySelectedAdapter

                // Clearing the query before UpdateList makes the list open unfiltered, which also
                // marks every entry of the chosen container selected.
                filterSearchView?.setQuery("", false)

                UpdateList()

                CheckToggleStatus()

                filterListView?.visibility = View.VISIBLE

            }

        }

    }

    /**
     * Hides the three inner panels but leaves the visibility of filterView unchanged.
     */
    fun CloseAllViews(){

        filterListView?.visibility = View.GONE

        filterDateRangeView?.visibility = View.GONE

        filterMainMenuView?.visibility = View.GONE

    }

    /**
     * Resets the overlay to its closed state: the outer overlay is hidden and the main menu is set
     * visible inside it, so the next time filterView is shown it opens on the menu rather than on
     * a sub-panel.
     */
    fun InitialiseFilter(){

        filterView?.visibility = View.GONE

        filterListView?.visibility = View.GONE

        filterDateRangeView?.visibility = View.GONE

        filterMainMenuView?.visibility = View.VISIBLE

    }

    fun CloseFilter(){

        InitialiseFilter()

    }

    fun CloseFilterFromOutside(){

        // Cancelling restores the adapter recorded when the list was opened, undoing any switch
        // made by PrePopulateSelectedList.
        currentlySelectedAdapter = previousSelectedAdapter

        CloseFilter()

    }

    /**
     * Used by both Cancel buttons. It calls InitialiseFilter directly, which closes the whole
     * overlay just as CloseFilter does.
     */
    fun CloseSubMenu(){

        currentlySelectedAdapter = previousSelectedAdapter

        InitialiseFilter()

    }

    fun SetUpSearchView(){

        filterSearchView?.setOnClickListener {
            // A tap anywhere on the collapsed search view expands it so it can take text.
            filterSearchView?.isIconified = false
        }

        filterSearchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {

                // Each keystroke re-filters the list; returning false from both callbacks leaves
                // the default SearchView handling in place.
                UpdateList()

                return false
            }
        })

    }

    /**
     * Rebuilds the vehicle list and the vehicle groups from coreI, marking every entry selected
     * and seeding the ID lists, so everything starts out selected. The fleet type picks the
     * source: Driver_ID takes telematics entries that have a driver ID and adds every vehicle
     * service ID; Mixed_Fleet takes each telematics entry as a driver if it has a driver ID,
     * otherwise as a vehicle if it has a service ID; any other type takes vehicles that have a
     * service ID.
     */
    fun AssembleFilterItems(){

        LoggingService.getSharedService().Log("Assembling filter")

        // Clearing before the refill keeps repeated calls from duplicating entries or IDs.
        filterDriversContainer.clear()

        filterVehicleGroupsContainer.clear()

        filterTelematicsGroupsContainer.clear()

        selectedDriverIDs.clear()

        selectedGroupIDs.clear()

        selectedVehicleIDs.clear()

        if (coreI.FleetType() == Fleet_Type.Driver_ID){

            for (item in coreI.GetCurrentTelematicsList()){

                // Entries with an empty driver ID are skipped, so in this fleet type a telematics
                // entry without a driver adds nothing.
                if (item.driver_id.isNotEmpty()){

                    selectedDriverIDs.add(item.driver_id)

                    filterDriversContainer.add(
                        FilterDriver(
                            item.driver_id,
                            item.service_id,
                            item.driver_id,
                            item.driver_name,
                            item.vehicle_registration,
                            true
                        )
                    )
                }

            }

            for (item in coreI.GetCurrentVehicleList()){

                // Vehicle IDs go straight into the selection with no list entry; in this fleet
                // type the list holds drivers only.
                selectedVehicleIDs.add(item.service_id)

            }

        } else if (coreI.FleetType() == Fleet_Type.Mixed_Fleet){

            for (item in coreI.GetCurrentTelematicsList()){

                if (item.driver_id.isNotEmpty()){

                    selectedDriverIDs.add(item.driver_id)

                    // Unlike in the Driver_ID branch, the second argument is left empty for driver
                    // entries.
                    filterDriversContainer.add(
                        FilterDriver(
                            item.driver_id,
                            "",
                            item.driver_id,
                            item.driver_name,
                            item.vehicle_registration,
                            true
                        )
                    )

                } else if (item.service_id.isNotEmpty()){

                    selectedVehicleIDs.add(item.service_id)

                    // Entries without a driver ID fall back to the service ID and count as
                    // vehicles; an entry with neither ID is dropped.
                    filterDriversContainer.add(
                        FilterDriver(
                            item.service_id,
                            item.service_id,
                            "",
                            item.driver_name,
                            item.vehicle_registration,
                            true
                        )
                    )

                }

            }

        } else{

            for (item in coreI.GetCurrentVehicleList()){

                if (item.service_id.isNotEmpty()){

                    selectedVehicleIDs.add(item.service_id)

                    filterDriversContainer.add(
                        FilterDriver(
                            item.service_id,
                            item.service_id,
                            "",
                            item.driver_name,
                            item.vehicle_registration,
                            true
                        )
                    )

                }

            }

        }

        // Vehicle groups are loaded the same way for every fleet type, and all start selected.
        for (item in coreI.GetCurrentVehicleGroupList()){

            filterVehicleGroupsContainer.add(
                FilterGroup(
                    item.id,
                    item.name,
                    item.color,
                    true
                )
            )

        }

        // Sets the toggle label for whichever container is current.
        CheckToggleStatus()

    }

    /**
     * The label offers "deselect all" only when every item is selected; otherwise it offers
     * "select all", matching the toggle, which selects all unless every item is already selected.
     */
    fun CheckToggleStatus(){

        if (!AllListItemsAreSelected()){

            filterListToggle?.setText(R.string.select_all)

        } else{

            filterListToggle?.setText(R.string.deselect_all)

        }

    }

    /**
     * Checks the container chosen by currentlySelectedAdapter. An empty container, or an adapter
     * type other than the three listed, counts as all selected, so the toggle then reads deselect
     * all and a tap on it clears.
     */
    fun AllListItemsAreSelected() : Boolean{

        if (currentlySelectedAdapter == FilterTypes.Show_Vehicles) {
            for (item in filterDriversContainer) {
                if (!item.selected) {
                    return false
                }
            }
        } else if (currentlySelectedAdapter == FilterTypes.Show_Vehicle_Groups) {
            for (item in filterVehicleGroupsContainer) {
                if (!item.selected) {
                    return false
                }
            }
        } else if (currentlySelectedAdapter == FilterTypes.Show_Driver_Groups) {
            for (item in filterTelematicsGroupsContainer) {
                if (!item.selected) {
                    return false
                }
            }
        }

        return true

    }

    /**
     * Mirrors AllListItemsAreSelected: it returns true when nothing in the current container is
     * selected, and also when the container is empty or the adapter type matches none of the
     * three.
     */
    fun NoListItemsAreSelected() : Boolean{

        if (currentlySelectedAdapter == FilterTypes.Show_Vehicles){
            for (item in filterDriversContainer){
                if (item.selected){
                    return false
                }
            }
        } else if (currentlySelectedAdapter == FilterTypes.Show_Vehicle_Groups){
            for (item in filterVehicleGroupsContainer){
                if (item.selected){
                    return false
                }
            }
        } else if (currentlySelectedAdapter == FilterTypes.Show_Driver_Groups){
            for (item in filterTelematicsGroupsContainer){
                if (item.selected){
                    return false
                }
            }
        }

        return true

    }

    /**
     * Sets every item of the master container, including items hidden by a search, then refreshes
     * the adapter and the toggle label.
     */
    fun ToggleAllListItems(selected : Boolean){

        if (currentlySelectedAdapter == FilterTypes.Show_Vehicles) {

            for (item in filterDriversContainer) {

                item.selected = selected

            }

            (filterList?.adapter as SelectVehicleFilterAdapter).notifyDataSetChanged()

        } else if (currentlySelectedAdapter == FilterTypes.Show_Vehicle_Groups) {

            for (item in filterVehicleGroupsContainer) {

                item.selected = selected

            }

            (filterList?.adapter as SelectGroupFilterAdapter).notifyDataSetChanged()

        } else if (currentlySelectedAdapter == FilterTypes.Show_Driver_Groups) {

            for (item in filterTelematicsGroupsContainer) {

                item.selected = selected

            }

            (filterList?.adapter as SelectGroupFilterAdapter).notifyDataSetChanged()
        }

        CheckToggleStatus()

    }

    /**
     * Filters the current container by the search text, ignoring case, and sets the selection at
     * the same time. With empty text every entry is selected and shown; otherwise matches are
     * selected and shown and the rest are deselected. For example, searching "ab" selects a
     * vehicle registered "AB12" and deselects one registered "CD34" whose driver name has no "ab",
     * so applying after a search keeps only the matches.
     */
    fun UpdateList(){

        val searchText = filterSearchView?.query.toString()

        // Runs before the branch test, because the implementer may switch currentlySelectedAdapter
        // here for the chosen view.
        PrePopulateSelectedList(currentView)

        if (currentlySelectedAdapter == FilterTypes.Show_Vehicles) {

            LoggingService.getSharedService().Log("Showing Vehics")

            // A new list is assigned rather than the old one cleared, so anything still holding
            // the previous list keeps its old contents.
            filterSearchDriversContainer = ArrayList()

            for (vehic in filterDriversContainer) {

                LoggingService.getSharedService().Log("Searching for ' $searchText ' in " + vehic.driverName + " and " + vehic.registration)

                if (searchText.isEmpty()){

                    vehic.selected = true

                    filterSearchDriversContainer.add(vehic)

                } else{

                    // Vehicles match on driver name or registration; the group branches below
                    // match on name only.
                    if (vehic.driverName.contains(searchText, true) || vehic.registration.contains(searchText, true)){

                        vehic.selected = true

                        filterSearchDriversContainer.add(vehic)

                    } else{

                        vehic.selected = false

                    }

                }

            }

        } else if (currentlySelectedAdapter == FilterTypes.Show_Vehicle_Groups) {

            LoggingService.getSharedService().Log("Showing Groups: " + filterVehicleGroupsContainer.size)

            filterSearchVehicleGroupsContainer = ArrayList()

            for (group in filterVehicleGroupsContainer) {

                LoggingService.getSharedService().Log("Item: " + group.groupName)

                if (searchText.isEmpty()){

                    group.selected = true

                    filterSearchVehicleGroupsContainer.add(group)

                } else{

                    if (group.groupName.contains(searchText, true)){

                        group.selected = true

                        filterSearchVehicleGroupsContainer.add(group)

                    } else{

                        group.selected = false

                    }

                }

            }

        } else if (currentlySelectedAdapter == FilterTypes.Show_Driver_Groups){

            LoggingService.getSharedService().Log("Showing Driver groups")

            filterSearchTelematicsGroupsContainer = ArrayList()

            for (group in filterTelematicsGroupsContainer) {

                if (searchText.isEmpty()){

                    group.selected = true

                    filterSearchTelematicsGroupsContainer.add(group)

                } else{

                    if (group.groupName.contains(searchText, true)){

                        group.selected = true

                        filterSearchTelematicsGroupsContainer.add(group)

                    } else{

                        group.selected = false

                    }

                }

            }

        }

        // Called after filtering so the implementer can show the newly built search container.
        PopulateSelectedList(currentView)

    }

    /**
     * Implemented by the screen. UpdateList calls it with currentView before filtering, and it may
     * change currentlySelectedAdapter.
     */
    fun PrePopulateSelectedList(viewToShow : Int)

    /**
     * Called by UpdateList after the search container for the current adapter has been rebuilt.
     */
    fun PopulateSelectedList(viewToShow: Int)

    /**
     * Loads the stored range from vPerformanceI and then paints the buttons; for example, a stored
     * 0 becomes 13.
     */
    fun HighlightCurrentDate(){

        selectedDateRange = vPerformanceI.getCurrentDateRange()

        // The stored range 11 to 14 is kept; anything else falls back to 13, seven days.
        if (selectedDateRange < 11 || selectedDateRange > 14){

            selectedDateRange = 13

        }

        SetDateBackground()
    }


    /**
     * Resets all four buttons to the unselected look, then highlights the one for
     * selectedDateRange; a value outside 11 to 14 leaves all four unselected.
     */
    fun SetDateBackground(){

        filterToday?.setBackgroundResource(R.color.filter_unselected)

        filterYesterday?.setBackgroundResource(R.color.filter_unselected)

        filterSevenDays?.setBackgroundResource(R.color.filter_unselected)

        filterThirtyDays?.setBackgroundResource(R.color.filter_unselected)

        filterTodayText?.setTextColor(unselectedTextColour)

        filterYesterdayText?.setTextColor(unselectedTextColour)

        filterSevenDaysText?.setTextColor(unselectedTextColour)

        filterThirtyDaysText?.setTextColor(unselectedTextColour)

        when (selectedDateRange) {

            11 -> {

                filterToday?.setBackgroundResource(R.color.filter_selected)

                filterTodayText?.setTextColor(selectedTextColour)

            }

            12 -> {

                filterYesterday?.setBackgroundResource(R.color.filter_selected)

                filterYesterdayText?.setTextColor(selectedTextColour)

            }

            13 -> {

                filterSevenDays?.setBackgroundResource(R.color.filter_selected)

                filterSevenDaysText?.setTextColor(selectedTextColour)

            }

            14 -> {

                filterThirtyDays?.setBackgroundResource(R.color.filter_selected)

                filterThirtyDaysText?.setTextColor(selectedTextColour)

            }

        }

    }

    /**
     * Applies the list choice; it is invoked by the Update button and by SelectAllVehicles.
     */
    fun UpdateWithSelectedItems()

    /**
     * Rebuilds selectedGroupIDs from the selected vehicle groups only; telematics group selections
     * are not read.
     */
    fun UpdateVehicleGroupList(){

        selectedGroupIDs.clear()

        for (item in filterVehicleGroupsContainer){

            if (item.selected){

                selectedGroupIDs.add(item.groupID)

            }

        }

    }
    /**
     * Rebuilds both ID lists from the selected entries, with the driver ID taking priority. An
     * entry with both IDs goes to selectedDriverIDs only, one with only a service ID goes to
     * selectedVehicleIDs, and one with neither is skipped. Entries deselected by a search are left
     * out.
     */
    fun UpdateVehicleList(){

        selectedDriverIDs.clear()

        selectedVehicleIDs.clear()

        for (item in filterDriversContainer){

            if (item.selected){

                if (item.driverID.isNotEmpty()){

                    selectedDriverIDs.add(item.driverID)

                } else if (item.serviceID.isNotEmpty()){

                    selectedVehicleIDs.add(item.serviceID)

                }

            }

        }

    }

    /**
     * Closes the overlay and applies every vehicle entry at once, ignoring any search text. It
     * sets currentlySelectedAdapter without updating previousSelectedAdapter, so a later cancel
     * restores whatever was recorded when a list was last opened.
     */
    open fun SelectAllVehicles(){

        InitialiseFilter()

        currentlySelectedAdapter = FilterTypes.Show_Vehicles

        filterSearchDriversContainer = ArrayList()

        for (vehic in filterDriversContainer){

            vehic.selected = true

            // The search container is filled with every entry so that it matches the master list.
            filterSearchDriversContainer.add(vehic)

        }

        UpdateWithSelectedItems()

    }

    /**
     * Invoked by the Go button of the date panel.
     */
    fun UpdateWithSelectedDate()

    /**
     * Receives a code from 11 to 14 from the four date buttons.
     */
    fun SelectDateRange(dateRangeToSelect: Int)

}
