/*
 * Makes the first step of the speeding flow out of the three rows of the shared type-picker
 * layout. Each tap stores a Journey_Sort_Type in performance.sortType and then navigates to the
 * screen for that choice. The assignment comes before NavigateTo, so the type is already set when
 * navigation starts. newInstance records the screen both as fragmentID and as its ordinal in the
 * arguments.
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
 * Speeding's first screen: all drivers, a group or individuals, kept in performance.sortType;
 * each choice opens its picker, or the dates for all drivers.
 */
class SpeedTypePickerFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // VehiclePerformanceSelectTypeFragment inflates the same layout and binds the same three
        // ids to vehicle types.
        val rootView = inflater.inflate(R.layout.fragment_performance_type_picker, container, false)
        rootView.findViewById<View>(R.id.type_picker_all).setOnClickListener {
            // All drivers has nothing to pick, so it skips a picker and goes straight to the date
            // picker.
            selectType(Journey_Sort_Type.All_Drivers, Fragments.Speeding_Date_Picker)
        }
        rootView.findViewById<View>(R.id.type_picker_group).setOnClickListener {
            selectType(Journey_Sort_Type.Driver_Group, Fragments.Speeding_Group_Picker_Fragment)
        }
        rootView.findViewById<View>(R.id.type_picker_individual).setOnClickListener {
            selectType(Journey_Sort_Type.Individual_Driver, Fragments.Speeding_Individual_Picker_Fragment)
        }
        return rootView
    }

    private fun selectType(sortType: Journey_Sort_Type, next: Fragments) {
        performance.sortType = sortType
        NavigateTo(next)
    }

    companion object {
        /**
         * The Bundle holds the enum's ordinal under "index", not the enum itself.
         */
        fun newInstance(index: Fragments): SpeedTypePickerFragment {
            val fragment = SpeedTypePickerFragment()
            val args = Bundle()
            fragment.fragmentID = index
            args.putInt("index", index.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
