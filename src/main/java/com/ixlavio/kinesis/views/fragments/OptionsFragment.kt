/*
 * Shows an options screen whose checkboxes and spinners mirror values kept in the inherited
 * `settings` store, and writes the controls back whenever the user changes one. onCreateView
 * inflates the layout and wires two checkbox pairs that behave as exclusive choices, plus traffic,
 * station and clustering checkboxes and two spinners. onResume then loads stored values into the
 * views through populateViewValues. After that, every click or spinner selection calls
 * UpdateOptions, which rewrites all option keys from the current view state. The station option is
 * shown and saved only when a boolean resource enables it; otherwise it stays hidden and is saved
 * as false.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Spinner
import com.google.android.gms.maps.GoogleMap
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.SettingsConstants.SettingsKeys
import com.ixlavio.kinesis.helpermethods.getSectionFromSize
import com.ixlavio.kinesis.helpermethods.getSectionFromTime
import com.ixlavio.kinesis.helpermethods.getSizeFromSection
import com.ixlavio.kinesis.helpermethods.getTimeFromSection

/**
 * Fragment for editing the vehicle, map, traffic, station, refresh and clustering options.
 */
class OptionsFragment : BaseFragment() {


    private lateinit var mVehicleCheckGroup01: CheckBox
    private lateinit var mVehicleCheckGroup02: CheckBox

    private lateinit var mMapCheckGroup01: CheckBox
    private lateinit var mMapCheckGroup02: CheckBox

    private lateinit var mTrafficCheck: CheckBox
    private lateinit var mSpinner: Spinner

    private lateinit var mClusterCheckbox: CheckBox
    private lateinit var mClusterSpinner: Spinner

    private lateinit var mStationCheck: CheckBox
    /**
     * Set once in onCreateView from the shows_service_stations resource. populateViewValues and
     * UpdateOptions read it to decide whether the stored Show_Services value is used or forced to
     * false.
     */
    private var showStationsBool = false

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)


        val v = inflater.inflate(R.layout.fragment_options, container, false)

        //Initialize View Elements
        mVehicleCheckGroup01 = v.findViewById(R.id.checkbox_of_11)
        // The Int tags 1 and 2 tell the shared click handler which box of the pair was tapped. The
        // handlers cast the tag with `as Int`, so any other tag type would throw.
        mVehicleCheckGroup01.tag = 1
        mVehicleCheckGroup01.setOnClickListener { onClickCheckedChangedVehicle(it) }

        mVehicleCheckGroup02 = v.findViewById(R.id.checkbox_of_12)
        mVehicleCheckGroup02.tag = 2
        mVehicleCheckGroup02.setOnClickListener { onClickCheckedChangedVehicle(it) }

        mMapCheckGroup01 = v.findViewById(R.id.checkbox_of_21)
        mMapCheckGroup01.tag = 1
        mMapCheckGroup01.setOnClickListener { onClickCheckedChangedMap(it) }

        mMapCheckGroup02 = v.findViewById(R.id.checkbox_of_22)
        mMapCheckGroup02.tag = 2
        mMapCheckGroup02.setOnClickListener { onClickCheckedChangedMap(it) }

        mTrafficCheck = v.findViewById(R.id.checkbox_of_31)
        mSpinner = v.findViewById(R.id.spinner_of_32)

        // Service Stations
        val stationsOptionLayout: LinearLayout = v.findViewById(R.id.station_option_view)

        // mStationCheck is assigned in both branches because populateViewValues sets it without a
        // check, and a lateinit field read before assignment throws.
        if (resources.getBoolean(R.bool.shows_service_stations)) {
            showStationsBool = true
            stationsOptionLayout.visibility = View.VISIBLE
            mStationCheck = v.findViewById(R.id.checkbox_of_41)
            mStationCheck.setOnClickListener { UpdateOptions() }
        } else {
            showStationsBool = false
            stationsOptionLayout.visibility = View.GONE
            mStationCheck = v.findViewById(R.id.checkbox_of_41)
            mStationCheck.setOnClickListener {}
        }

        // Checkbox listeners
        mTrafficCheck.setOnClickListener { UpdateOptions() }


        // Spinner listeners
        mSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) { /* Do Nothing */ }
            // setSelection calls in populateViewValues can also reach this listener, so
            // UpdateOptions may run while the views are being filled.
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                UpdateOptions()
            }
        }
        // The adapter is attached only while the fragment has an activity; if activity is null,
        // the spinner stays empty.
        activity?.let {
            ArrayAdapter.createFromResource(it.baseContext, R.array.spinner_entries_of_32, R.layout.spinner_item).also { adapter ->
                adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                // Apply the adapter to the spinner
                mSpinner.adapter = adapter
            }
        }

        //Getting Clustering Radius Elements
        mClusterCheckbox = v.findViewById(R.id.clustering_checkbox)
        mClusterCheckbox.setOnClickListener { UpdateOptions() }

        mClusterSpinner = v.findViewById(R.id.cluster_spinner)
        mClusterSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) { /* Do Nothing */ }
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                UpdateOptions()
            }
        }
        activity?.let {
            ArrayAdapter.createFromResource(it.baseContext, R.array.cluster_spinner_entries, R.layout.spinner_item).also { adapter ->
                adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                mClusterSpinner.adapter = adapter
            }
        }


        return v
    }

    private fun populateViewValues() {
        // Defaults differ by key: Show_Services falls back to true and Map_Type to 0, while the
        // other reads use the store's own defaults.
        val registrationNumberBool = settings.readBoolean(SettingsKeys.Using_Registration_Number)
        val mapTypeInt = settings.readInt(SettingsKeys.Map_Type, 0)
        val showServices = settings.readBoolean(SettingsKeys.Show_Services, true)
        val showTraffic = settings.readBoolean(SettingsKeys.Show_Traffic)

        mClusterCheckbox.isChecked = settings.readBoolean(SettingsKeys.Should_Cluster)
        val clusterRadiusInt = settings.readInt(SettingsKeys.Cluster_Size)
        // getSectionFromSize turns the stored radius into a spinner position. UpdateOptions
        // applies getSizeFromSection to convert it back.
        mClusterSpinner.setSelection(getSectionFromSize(clusterRadiusInt))


        // Vehicles Checkbox Groups
        if(registrationNumberBool){
            mVehicleCheckGroup01.isChecked = true
            mVehicleCheckGroup02.isChecked = false
        } else {
            mVehicleCheckGroup01.isChecked = false
            mVehicleCheckGroup02.isChecked = true
        }

        // Map Check Box Groups
        if (mapTypeInt == GoogleMap.MAP_TYPE_NONE || mapTypeInt == GoogleMap.MAP_TYPE_NORMAL) {
            mMapCheckGroup01.isChecked = true
            mMapCheckGroup02.isChecked = false
        } else {
            mMapCheckGroup01.isChecked = false
            mMapCheckGroup02.isChecked = true
        }

        mTrafficCheck.isChecked = showTraffic
        if (showStationsBool) {
            mStationCheck.isChecked = showServices
        } else {
            mStationCheck.isChecked = false
        }
        mSpinner.setSelection(getSectionFromTime(settings.readInt(SettingsKeys.Refresh_Time)))
    }


    /**
     * Keeps exactly one box of the pair checked. Example: box 1 is checked and the user taps box
     * 2, so tag 2 is checked and box 1 is cleared. If the user taps the already checked box 1, its
     * click unchecks it and the handler re-checks it, so the pair can never be empty.
     */
    private fun onClickCheckedChangedVehicle(view: View) {
        val tag = view.tag as Int
        val checked = (view as CheckBox).isChecked

        if (tag == 1) {
            if (checked) mVehicleCheckGroup02.isChecked = false
            else mVehicleCheckGroup01.isChecked = true
        } else {
            if (checked) mVehicleCheckGroup01.isChecked = false
            else mVehicleCheckGroup02.isChecked = true
        }

        UpdateOptions()
    }

    /**
     * Uses the same exclusive-pair logic as the vehicle handler, applied to the two map-type
     * boxes.
     */
    private fun onClickCheckedChangedMap(view: View) {
        val tag = view.tag as Int
        val checked = (view as CheckBox).isChecked

        if (tag == 1) {
            if (checked) mMapCheckGroup02.isChecked = false
            else mMapCheckGroup01.isChecked = true
        } else {
            if (checked) mMapCheckGroup01.isChecked = false
            else mMapCheckGroup02.isChecked = true
        }

        UpdateOptions()
    }


    /**
     * Writes every option, not just the one that changed, so the store always matches the whole
     * screen. The views must already be inflated, because every lateinit field is read here.
     */
    fun UpdateOptions() {

        // Two map checkboxes collapse to only two stored values: NORMAL for the first box and
        // HYBRID for the second.
        val mapType = if (mMapCheckGroup01.isChecked) GoogleMap.MAP_TYPE_NORMAL else GoogleMap.MAP_TYPE_HYBRID
        settings.writeBool(SettingsKeys.Using_Registration_Number, mVehicleCheckGroup01.isChecked)
        settings.writeInt(SettingsKeys.Map_Type, mapType )
        settings.writeBool(SettingsKeys.Show_Traffic, mTrafficCheck.isChecked)

        // With the station option disabled, Show_Services is stored as false whatever the hidden
        // checkbox holds.
        if (showStationsBool) {
            settings.writeBool(SettingsKeys.Show_Services, mStationCheck.isChecked)
        } else {
            settings.writeBool(SettingsKeys.Show_Services, false)
        }

        // The refresh spinner position is stored as a time through getTimeFromSection, which
        // reverses the getSectionFromTime call in populateViewValues.
        settings.writeInt(SettingsKeys.Refresh_Time, getTimeFromSection(mSpinner.selectedItemPosition))
        settings.writeBool(SettingsKeys.Should_Cluster, mClusterCheckbox.isChecked)
        settings.writeInt(SettingsKeys.Cluster_Size, getSizeFromSection(mClusterSpinner.selectedItemPosition))



    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Reloads the views from settings on every resume, after onCreateView has set all the lateinit
     * fields, so values changed elsewhere appear when the screen returns.
     */
    override fun onResume() {
        super.onResume()
        populateViewValues()
    }

    companion object {

        /**
         * Records the enum in fragmentID and puts its ordinal under the "index" key in the
         * arguments bundle.
         */
        fun newInstance(index: Fragments): OptionsFragment {
            val fragment = OptionsFragment()
            val args = Bundle()

            fragment.fragmentID = index
            args.putInt("index", index.ordinal)
            fragment.arguments = args
            return fragment
        }
    }

}
