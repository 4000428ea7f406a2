/*
 * Runs a paged onboarding screen: a ViewFlipper holds the text pages, while a separate main image
 * cross-fades to the slide that matches the shown page. Arrow taps (PageLeft, PageRight) and
 * horizontal swipes (touchEvent) move the flipper, then pass the new child index to setImage.
 * setImage calls AnimateToImage only when that index differs from currentImage. AnimateToImage
 * picks a fade-out based on the slide being left, swaps the drawable when that fade ends and
 * records the new index. onResume resets the flipper, arrow and image to the first page, and
 * moving forward past the last page goes to the main menu.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.helperclasses.SettingHelper

class OnboardingFragment : BaseFragment() {
    private lateinit var leftArrow: ImageView
    private lateinit var rightArrow: ImageView
    private lateinit var closeButton: ImageView
    internal lateinit var mainImage: ImageView
    internal var initialX = 0f
    /**
     * X position of the last ACTION_DOWN; touchEvent compares it with the ACTION_UP position to
     * tell a leftward swipe from a rightward one.
     */
    private var lastX: Float = 0.toFloat()
    private var viewFlipper: ViewFlipper? = null
    /**
     * Index (0 to 3) of the slide last passed to AnimateToImage, not the flipper child index;
     * flipper children 3 and 4 both map to 3.
     */
    private var currentImage: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val theView = inflater.inflate(R.layout.fragment_help, container, false)
        // Marks the what's-new content as seen each time the view is created, before any page has
        // been viewed.
        SettingHelper.getInstance().writeBool(SettingsConstants.SettingsKeys.Seen_Updated_Whats_New, true)

        viewFlipper = theView?.findViewById(R.id.view_flipper)
        val helpText1 = theView?.findViewById<View>(R.id.help_text_1) as LinearLayout
        val helpText2 = theView.findViewById<View>(R.id.help_text_2) as TextView
        val helpText3 = theView.findViewById<View>(R.id.help_text_3) as TextView
        val helpText4 = theView.findViewById<View>(R.id.help_text_4) as TextView

        leftArrow = theView.findViewById<View>(R.id.help_left_arrow) as ImageView
        rightArrow = theView.findViewById<View>(R.id.help_right_arrow) as ImageView

        mainImage = theView.findViewById<View>(R.id.help_main_image) as ImageView

        closeButton = theView.findViewById<View>(R.id.help_close) as ImageView

        leftArrow.setOnClickListener { PageLeft() }

        rightArrow.setOnClickListener { PageRight() }

        closeButton.setOnClickListener { CloseClicked() }

        // Returning true consumes the gesture, so the view keeps receiving events after
        // ACTION_DOWN; without it touchEvent would never see ACTION_UP.
        theView.setOnTouchListener { v, event ->
            touchEvent(event)
            true
        }

        return theView
    }

    override fun onResume() {
        super.onResume()
        // Resets the flipper and the tracking index together so a returning user starts on slide1;
        // because currentImage is 0, a later setImage(0) does not animate again.
        viewFlipper?.displayedChild = 0
        currentImage = 0
        leftArrow.visibility = View.GONE
        mainImage.setImageResource(R.drawable.slide1)
    }

    /**
     * Goes back one page with left-entering animations; it has no lower bound of its own and
     * relies on the left arrow being hidden on page 0.
     */
    fun PageLeft() {
        viewFlipper?.setInAnimation(context, R.anim.in_from_left)
        viewFlipper?.setOutAnimation(context, R.anim.out_to_right)
        viewFlipper?.showPrevious()
        viewFlipper?.let { setImage(it.displayedChild) }
    }

    fun PageRight() {
        if (viewFlipper?.displayedChild != null) {
            // Children 0 to 2 advance; on child 3 or above the right arrow closes the screen
            // instead, e.g. tapping it on child 3 navigates to the main menu.
            if ((if (viewFlipper != null) viewFlipper!!.displayedChild else null)!! < 3) {
                viewFlipper?.setInAnimation(context, R.anim.in_from_right)
                viewFlipper?.setOutAnimation(context, R.anim.out_to_left)
                viewFlipper?.showNext()
                viewFlipper?.let { setImage(it.displayedChild) }
            } else {
                CloseClicked()
            }
        }
    }

    fun AnimateToImage(image: Int) {
        mActivity?.let { kinesisActivity ->
            var i = 0
            // Maps the drawable back to a slide index; any other drawable leaves i at 0.
            when (image) {
                R.drawable.slide1 -> i = 0
                R.drawable.slide2 -> i = 1
                R.drawable.slide3 -> i = 2
                R.drawable.slide5 -> i = 3
            }

            var fadeOut: Animation? = null
            val fadeIn: Animation? = AnimationUtils.loadAnimation(kinesisActivity, R.anim.fade_in)
            fadeOut = AnimationUtils.loadAnimation(kinesisActivity, R.anim.fade_out)
            // The fade-out depends on the slide being left: 0 or 2 shrink, 1 grows, and 3 grows
            // only when heading to index 2; otherwise the plain fade_out loaded above is kept.
            // E.g. moving from index 1 to 2 uses fade_out_grow.
            when (currentImage) {
                0, 2 -> {
                    fadeOut = AnimationUtils.loadAnimation(kinesisActivity, R.anim.fade_out_shrink)
                }
                1 -> {
                    fadeOut = AnimationUtils.loadAnimation(kinesisActivity, R.anim.fade_out_grow)
                }
                3 -> if (i == 2) {
                    fadeOut = AnimationUtils.loadAnimation(kinesisActivity, R.anim.fade_out_grow)
                }
            }

            // Swap the image once the fade-out ends, then fade the new one in
            fadeOut!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    mainImage.setImageResource(image)
                    mainImage.startAnimation(fadeIn)
                }

                // This is a member of the anonymous animation listener, not an override, so
                // nothing calls it.
                fun onTouchEvent(touchevent: MotionEvent): Boolean {
                    when (touchevent.action) {
                        MotionEvent.ACTION_DOWN -> initialX = touchevent.x
                        MotionEvent.ACTION_UP -> {
                            val currentX = touchevent.x
                            if (initialX > currentX) {
                                PageLeft()
                            } else {
                                PageRight()
                            }
                        }
                    }
                    return false
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })

            mainImage.startAnimation(fadeOut)
            // currentImage changes as soon as the fade-out starts, not when it ends, so a quick
            // second page change is compared against the new target.
            currentImage = i
        }
    }

    private fun CloseClicked() {
        NavigateTo(Fragments.Main_Menu)
    }

    fun setImage(page: Int) {
        // Skips a page already shown, e.g. setImage(0) right after onResume does nothing. Any
        // other page shows the left arrow, and page 0 hides it again.
        if (currentImage != page) {
            leftArrow.visibility = View.VISIBLE
            when (page) {
                0 -> {
                    leftArrow.visibility = View.GONE
                    AnimateToImage(R.drawable.slide1)
                }
                1 -> AnimateToImage(R.drawable.slide2)
                2 -> AnimateToImage(R.drawable.slide3)
                // Pages 3 and 4 share slide5, so moving from child 3 to 4 still fades slide5 out
                // and back in while currentImage stays 3.
                3 -> AnimateToImage(R.drawable.slide5)
                4 -> AnimateToImage(R.drawable.slide5)
            }
        }
    }

    /**
     * ACTION_DOWN only records the start X, and ACTION_UP compares the two; the listener in
     * onCreateView ignores this return value.
     */
    fun touchEvent(touchevent: MotionEvent): Boolean {
        when (touchevent.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = touchevent.x
                return false
            }
            MotionEvent.ACTION_UP -> {
                val currentX = touchevent.x
                // A rightward swipe goes back only from child 1 or above, so unlike PageLeft it is
                // bounded at the first page.
                if (lastX < currentX) {
                    if (viewFlipper?.displayedChild != null && (if (viewFlipper != null) viewFlipper!!.displayedChild else null)!! > 0) {
                        viewFlipper?.setInAnimation(context, R.anim.in_from_left)
                        viewFlipper?.setOutAnimation(context, R.anim.out_to_right)
                        viewFlipper?.showPrevious()
                    }
                }
                if (lastX > currentX) {
                    if (viewFlipper?.displayedChild != null) {
                        // A leftward swipe advances up to child 4 and closes from there, one child
                        // later than the right arrow's limit of 3.
                        if ((if (viewFlipper != null) viewFlipper!!.displayedChild else null)!! < 4) {
                            viewFlipper?.setInAnimation(context, R.anim.in_from_right)
                            viewFlipper?.setOutAnimation(context, R.anim.out_to_left)
                            viewFlipper?.showNext()
                        } else {
                            CloseClicked()
                        }
                    }
                }
                // Runs after every ACTION_UP, including a tap with no horizontal movement, in
                // which case setImage finds the page unchanged.
                if (viewFlipper?.displayedChild != null) {
                    viewFlipper?.let { setImage(it.displayedChild) }
                }
            }
        }
        return false
    }

    companion object {

        /**
         * Sets the Fragments id directly on the new fragment and also stores its ordinal in the
         * arguments under "index".
         */
        fun newInstance(index: Fragments): OnboardingFragment {
            val frag = OnboardingFragment()
            val args = Bundle()
            frag.fragmentID = index
            args.putInt("index", index.ordinal)
            frag.arguments = args
            return frag
        }
    }
}
