/*
 * Shows the main menu as a two-page swipeable pager. onCreateView inflates the layout and passes
 * it to createPageSwipers. onResume relies on the base class's mPager being ready by then. It
 * attaches an adapter that is created once and reused, then refreshes the swipe indicator.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseMenuFragment
import com.ixlavio.kinesis.constants.Fragments

/**
 * The main menu: its two pages of tiles (MainMenuFragment1 and MainMenuFragment2) in a swipeable
 * pager.
 */
class MainMenuFragment : BaseMenuFragment() {

    private var pagerAdapter: ScreenSlidePagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_main_menu, container, false)
        createPageSwipers(rootView)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        if (null == pagerAdapter) {
            // Built once with the child fragment manager because the pages are fragments nested in
            // this one; later resumes reattach the same adapter.
            pagerAdapter = ScreenSlidePagerAdapter(childFragmentManager)
        }
        mPager.adapter = pagerAdapter
        setSwipeIndicator()
    }

    private inner class ScreenSlidePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        /**
         * Position 0 gives the first page; any other position, which given getCount can only be 1,
         * gives the second.
         */
        override fun getItem(position: Int): Fragment = when (position) {
            0 -> MainMenuFragment1.newInstance(Fragments.Main_Menu_1)
            else -> MainMenuFragment2.newInstance(Fragments.Main_Menu_2)
        }

        override fun getCount(): Int = 2
    }

    companion object {
        /**
         * The identity is stored both on fragmentID and as the enum's ordinal under "index" in the
         * arguments.
         */
        fun newInstance(index: Fragments): MainMenuFragment {
            val fragment = MainMenuFragment()
            fragment.fragmentID = index
            val args = Bundle()
            args.putInt("index", index.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
