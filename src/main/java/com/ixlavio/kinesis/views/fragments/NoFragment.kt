/*
 * Shows the static fragment_no_fragment layout, with no views wired and no state of its own;
 * newInstance records which Fragments value the fragment was created for.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.constants.Fragments

class NoFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        super.onCreateView(inflater, container, savedInstanceState)
        // The base class onCreateView result is ignored, and this inflated layout is what gets
        // returned.
        return inflater.inflate(R.layout.fragment_no_fragment, container, false)
    }

    companion object {
        /**
         * Sets fragmentID and puts the Fragments ordinal under the "index" key of the arguments,
         * the same way the menu fragments do.
         */
        fun newInstance(index: Fragments): NoFragment {
            val ourFrag = NoFragment()
            val args = Bundle()
            ourFrag.fragmentID = index
            args.putInt("index", index.ordinal)
            ourFrag.arguments = args
            return ourFrag
        }
    }
}
