/*
 * Mirrors SpeedTypePickerFragment for vehicles. It inflates the same type-picker layout, and each
 * of its three rows writes a vehicle Journey_Sort_Type to vPerformance before navigating to the
 * next vehicle-performance screen. All vehicles goes straight to the date picker, while a group or
 * individual choice first opens the matching picker.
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
 * Vehicle performance's first screen: all vehicles, a vehicle group or individual vehicles, kept
 * in vPerformance's sort type; each choice opens its picker, or the dates for all vehicles.
 */
class VehiclePerformanceSelectTypeFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_performance_type_picker, container, false)
        rootView.findViewById<View>(R.id.type_picker_all).setOnClickListener {
            // There is nothing to choose for all vehicles, so this row opens the date picker
            // directly.
            selectType(Journey_Sort_Type.All_Vehicles, Fragments.Vehicle_Performance_Date_Picker_Fragment)
        }
        rootView.findViewById<View>(R.id.type_picker_group).setOnClickListener {
            selectType(Journey_Sort_Type.Vehicle_Group, Fragments.Vehicle_Performance_Group_Picker_Fragment)
        }
        rootView.findViewById<View>(R.id.type_picker_individual).setOnClickListener {
            selectType(Journey_Sort_Type.Individual_Vehicle, Fragments.Vehicle_Performance_Vehicle_Picker_Fragment)
        }
        return rootView
    }

    /**
     * The sort type goes through setSortType, unlike the plain field assignment on the speeding
     * side. It is stored before NavigateTo, so it is already set when the next screen starts.
     */
    private fun selectType(sortType: Journey_Sort_Type, next: Fragments) {
        vPerformance.setSortType(sortType)
        NavigateTo(next)
    }

    companion object {
        /**
         * Same arguments as the speeding picker: fragmentID, plus the enum's ordinal under
         * "index".
         */
        fun newInstance(index: Fragments): VehiclePerformanceSelectTypeFragment {
            val fragment = VehiclePerformanceSelectTypeFragment()
            val args = Bundle()
            fragment.fragmentID = index
            args.putInt("index", index.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
