package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import com.ixlavio.kinesis.constants.Fragments

/**
 * The whole period's route: JourneyHistoryFragment puts every trip of the range into
 * currentJourney before opening this map.
 */
class JourneyHistoryFullMapFragment : JourneyHistoryMapFragment() {

    /**
     * Drawing is inherited unchanged; only the class differs, so Driver_Full_Journey_History_Map
     * has its own fragment.
     */
    companion object {
        fun newInstance(index: Fragments): JourneyHistoryFullMapFragment {
            val fragment = JourneyHistoryFullMapFragment()
            fragment.fragmentID = index
            val args = Bundle()
            args.putInt("index", index.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
