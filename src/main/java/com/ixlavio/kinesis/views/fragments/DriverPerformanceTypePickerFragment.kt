/*
 * Shows three buttons and records the chosen sort type before opening the next screen. The
 * fragment id it was created with decides which flow the buttons serve. selectType writes
 * performance.sortType and selectVehicleType writes history.sortType, and each then navigates.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.Journey_Sort_Type

/**
 * Driver performance's first screen: all drivers, a group or individuals, kept in
 * performance.sortType. Opened as Journey_History_Sort_Vehicle_Picker_Fragment it offers all
 * vehicles, a vehicle group or individual vehicles for journey history instead, kept in
 * history.sortType. Each choice opens its picker, or the dates for the whole fleet.
 */
class DriverPerformanceTypePickerFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_performance_type_picker, container, false)
        // Any fragment id other than Journey_History_Sort_Vehicle_Picker_Fragment gives the driver
        // flow. fragmentID must be set before onCreateView, which newInstance does.
        val byVehicle = fragmentID == Fragments.Journey_History_Sort_Vehicle_Picker_Fragment
        rootView.findViewById<View>(R.id.type_picker_all).setOnClickListener {
            // The "all" choice skips every picker and goes straight to the dates.
            if (byVehicle) selectVehicleType(Journey_Sort_Type.All_Vehicles, Fragments.Journey_History_Date_Picker_Fragment)
            else selectType(Journey_Sort_Type.All_Drivers, Fragments.Driver_Performance_Date_Picker)
        }
        rootView.findViewById<View>(R.id.type_picker_group).setOnClickListener {
            if (byVehicle) selectVehicleType(Journey_Sort_Type.Vehicle_Group, Fragments.Journey_History_Group_Picker_Fragment)
            else selectType(Journey_Sort_Type.Driver_Group, Fragments.Driver_Performance_Group_Picker_Fragment)
        }
        rootView.findViewById<View>(R.id.type_picker_individual).setOnClickListener {
            if (byVehicle) selectVehicleType(Journey_Sort_Type.Individual_Vehicle, Fragments.Journey_History_Individual_Picker_Fragment)
            else selectType(Journey_Sort_Type.Individual_Driver, Fragments.Driver_Performance_Individual_Picker_Fragment)
        }
        return rootView
    }

    private fun selectType(sortType: Journey_Sort_Type, next: Fragments) {
        // sortType is stored before NavigateTo, so it is in place when the next screen opens.
        performance.sortType = sortType
        NavigateTo(next)
    }

    private fun selectVehicleType(sortType: Journey_Sort_Type, next: Fragments) {
        history.sortType = sortType
        NavigateTo(next)
    }

    companion object {
        fun newInstance(index: Fragments): DriverPerformanceTypePickerFragment {
            val fragment = DriverPerformanceTypePickerFragment()
            val args = Bundle()
            fragment.fragmentID = index
            args.putInt("index", index.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
