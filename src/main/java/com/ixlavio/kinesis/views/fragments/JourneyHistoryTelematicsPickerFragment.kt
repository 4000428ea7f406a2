/*
 * Offers the journey-history search types and sends each to its next step. The three driver
 * options store their sort type in history through SelectSortType before navigating. The vehicle
 * option only navigates and leaves sortType as it was.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.Journey_Sort_Type

/**
 * How to search journeys: all drivers, a driver group or individual drivers, kept in
 * JourneyHistoryHelper.sortType; by vehicle leads to the vehicle choices.
 */
class JourneyHistoryTelematicsPickerFragment : BaseFragment() {

    companion object {
        fun newInstance(sectionNumber: Fragments): JourneyHistoryTelematicsPickerFragment {
            val fragment = JourneyHistoryTelematicsPickerFragment()
            fragment.fragmentID = sectionNumber
            val args = Bundle()
            args.putInt("x", sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_journey_history_sort_picker, container, false)

        view.findViewById<TextView>(R.id.journey_all_drivers).setOnClickListener {
            // All drivers need no further choice, so this goes straight to the date picker.
            SelectSortType(Journey_Sort_Type.All_Drivers, Fragments.Journey_History_Date_Picker_Fragment)
        }
        view.findViewById<TextView>(R.id.journey_driver_group).setOnClickListener {
            // Groups and individuals pass through their pickers first, which keep the chosen ids
            // in history.
            SelectSortType(Journey_Sort_Type.Driver_Group, Fragments.Journey_History_Group_Picker_Fragment)
        }
        view.findViewById<TextView>(R.id.journey_individual_drivers).setOnClickListener {
            SelectSortType(Journey_Sort_Type.Individual_Driver, Fragments.Journey_History_Individual_Picker_Fragment)
        }
        view.findViewById<TextView>(R.id.journey_by_vehicle).setOnClickListener {
            NavigateTo(Fragments.Journey_History_Sort_Vehicle_Picker_Fragment)
        }
        return view
    }

    /**
     * sortType is written before navigating, so the screen opened next and the later fragments
     * read the new value.
     */
    private fun SelectSortType(sortType: Journey_Sort_Type, next: Fragments) {
        history.sortType = sortType
        NavigateTo(next)
    }
}
