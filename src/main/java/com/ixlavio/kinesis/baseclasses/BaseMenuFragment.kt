package com.ixlavio.kinesis.baseclasses

import android.view.View
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.ixlavio.kinesis.R

/**
 * A menu of pages the user swipes between (R.id.pager), with a row of dots
 * (R.id.swipe_indicator) marking the page shown.
 */
abstract class BaseMenuFragment : BaseFragment() {
    /**
     * Set by createPageSwipers, which must run before setSwipeIndicator reads it.
     */
    lateinit var mPager: ViewPager
    private var swipeIndicator: LinearLayout? = null

    protected fun createPageSwipers(view: View) {
        mPager = view.findViewById(R.id.pager)
        swipeIndicator = view.findViewById(R.id.swipe_indicator)
        mPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The dots are rebuilt on every page change, so the solid dot follows the page
                // shown.
                setSwipeIndicator()
            }
        })
    }

    /**
     * One dot per page of the pager's adapter; the current page's dot is solid, the others faded.
     */
    protected fun setSwipeIndicator() {
        val indicator = swipeIndicator ?: return
        // Old dots are removed first, so repeated calls don't stack rows of dots.
        indicator.removeAllViews()
        val size = display.scaleIt(10)
        // A pager with no adapter gets no dots.
        for (page in 0 until (mPager.adapter?.count ?: 0)) {
            val dot = View(indicator.context)
            dot.setBackgroundResource(R.color.segmented_on_background)
            dot.alpha = if (page == mPager.currentItem) 1.0f else 0.3f
            val layout = LinearLayout.LayoutParams(size, size)
            // Half a dot of margin on each side leaves one dot's width between neighbours. If
            // scaleIt(10) gives 30, each dot is 30px with a 30px gap.
            layout.setMargins(size / 2, 0, size / 2, 0)
            indicator.addView(dot, layout)
        }
    }
}
