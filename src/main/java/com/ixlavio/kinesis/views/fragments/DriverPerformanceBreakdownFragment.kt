package com.ixlavio.kinesis.views.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.animations.AnimatedCircle
import com.ixlavio.kinesis.baseclasses.BaseDatePickerFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.helpermethods.GetIdlingScore
import com.ixlavio.kinesis.helpermethods.EventScoreToColour
import com.ixlavio.kinesis.helpermethods.EventScoreToColourObject
import com.ixlavio.kinesis.helpermethods.convertToInt
import com.ixlavio.kinesis.models.performance.EventSummary

/**
 * This fragment is used to show the users driver performance for each of the different categories they're scored on
 * such as speeding, acceleration, braking, cornering and idling.
 *
 * Whether the user is a Kinesis Core customer controls which performance categories the user is shown.
 * They can select a category to see more detail about it.
 */
class DriverPerformanceBreakdownFragment : BaseDatePickerFragment() {

    /**
     * Instance variables for the UI elements for displaying each of the performance categories
     */
    private var circleSize = 140
    private lateinit var speedCircle : AnimatedCircle
    private lateinit var accelerationCircle : AnimatedCircle
    private lateinit var brakingCircle : AnimatedCircle
    private lateinit var idlingCircle : AnimatedCircle
    private lateinit var corneringCircle : AnimatedCircle
    private lateinit var speedText : TextView
    private lateinit var accelerationText : TextView
    private lateinit var brakingText : TextView
    private lateinit var idlingText : TextView
    private lateinit var idlingBarText : TextView
    private lateinit var idlingBarTitle : TextView
    private lateinit var corneringText : TextView
    private lateinit var totalEvents : TextView
    private lateinit var companyScore : TextView
    private lateinit var continueButton : TextView
    private lateinit var corneringView : LinearLayout
    private lateinit var idlingView : LinearLayout
    private lateinit var idlingBar : LinearLayout
    private lateinit var idlingBarButton : LinearLayout


    /**
     * Set up the view and load the UI
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {



        super.onCreateView(inflater,container,savedInstanceState)


        val mainView = inflater.inflate(R.layout.fragment_driver_performance_breakdown, container, false) as LinearLayout

        //Set up the datepicker
        SetUpDatePicker(mainView)

        totalEvents = mainView.findViewById(R.id.number_of_events) as TextView
        companyScore = mainView.findViewById(R.id.companyScore) as TextView

        val speedcircleLayout = mainView.findViewById(R.id.speeding_view) as LinearLayout
        val accelerationCircleLayout = mainView.findViewById(R.id.acceleration_view) as LinearLayout
        val brakingCircleLayout = mainView.findViewById(R.id.braking_view) as LinearLayout
        val idlingCircleLayout = mainView.findViewById(R.id.idling_view) as LinearLayout
        val corneringCircleLayout = mainView.findViewById(R.id.cornering_view) as LinearLayout
        corneringView = mainView.findViewById<LinearLayout>(R.id.corneringlayout)
        idlingView = mainView.findViewById<LinearLayout>(R.id.idlinglayout)
        idlingBarButton = mainView.findViewById<LinearLayout>(R.id.idle_bar_play_button)
        idlingBar = mainView.findViewById<LinearLayout>(R.id.idle_bar)


        speedText = mainView.findViewById<TextView>(R.id.speeding_number_of_events)
        accelerationText  = mainView.findViewById<TextView>(R.id.acceleration_number_of_events)
        brakingText  = mainView.findViewById<TextView>(R.id.braking_number_of_events)
        corneringText  = mainView.findViewById<TextView>(R.id.cornering_number_of_events)
        idlingText  = mainView.findViewById<TextView>(R.id.idletext)
        idlingBarText  = mainView.findViewById<TextView>(R.id.idling_time_text)
        idlingBarTitle = mainView.findViewById<TextView>(R.id.idling_time_bar_title)





        // Each container may be missing from the layout, so a circle is only attached when its
        // container exists; the circle field is still set so later updates don't fail.
        speedCircle = AnimatedCircle(context,circleSize,3, true)
        if (speedcircleLayout != null) {
            speedcircleLayout.addView(speedCircle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        accelerationCircle = AnimatedCircle(context,circleSize,3, true)
        if (accelerationCircleLayout != null) {
            accelerationCircleLayout.addView(accelerationCircle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        brakingCircle = AnimatedCircle(context,circleSize,3, true)
        if (brakingCircleLayout != null) {
            brakingCircleLayout.addView(brakingCircle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        idlingCircle = AnimatedCircle(context,circleSize,3, true)
        if (idlingCircleLayout != null) {
            idlingCircleLayout.addView(idlingCircle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        corneringCircle = AnimatedCircle(context,circleSize,3, true)
        if (corneringCircleLayout != null) {
            corneringCircleLayout.addView(corneringCircle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }



        // A fragment may have no context, so plain blue stands in for the idle dial colour in that
        // case.
        val idleColour = when (context!=null) {
            true -> ContextCompat.getColor(context!!,R.color.idle_dial)
            false -> Color.BLUE
        }

        //Dial for displaying the idling chart
        idlingCircle.DontAnimateIt(360,idleColour, 0)
        idlingCircle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SelectDial(11)
            }
        })

        // The idling bar button opens the same idling selector as the idling dial, so both must
        // keep passing 11.
        idlingBarButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SelectDial(11)
            }
        })

        speedCircle.FontSize(25.0f)
        accelerationCircle.FontSize(25.0f)
        brakingCircle.FontSize(25.0f)
        idlingCircle.FontSize(25.0f)
        corneringCircle.FontSize(25.0f)

        //Code to handle when the user clicks on one of the circles.
        speedCircle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SelectDial(13)
            }
        })

        accelerationCircle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SelectDial(51)
            }
        })

        brakingCircle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SelectDial(52)
            }
        })



        return mainView
    }

    /**
     * This is called when the user has selected one of the dials.
     * It will show the next screen based on the type of information they want to see.
     */
    private fun SelectDial(eventType : Int) {
        // The selected event type is stored on the shared performance state before navigating, so
        // the next screen knows which category to show.
        performance.currentSelectedEventType = eventType
        when (eventType) {
            11 -> {
                //They've selected the idling dial.  Show the selector screen
                performance.currentColours = EventScoreToColourObject(-1)
                NavigateTo(Fragments.Driver_Performance_Idling_Item_Selector)
            }
            else -> NavigateTo(Fragments.Driver_Performance_Event_Selector)
        }
    }

    /**
     * When the screen resumes it calls to load the driver breakdowns.
     */
    override fun onResume() {
        super.onResume()


        // This runs on every resume, so the layout always matches the current customer type before
        // the summary is requested.
        if (core.IsCoreCustomer()) {
            corneringView.visibility = View.VISIBLE
            idlingView.visibility = View.GONE
            idlingBar.visibility = View.VISIBLE
            dateBar?.visibility  = View.GONE
            // The cornering dial only gets a click handler for core customers; otherwise it is
            // hidden and never clickable.
            corneringCircle.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    SelectDial(99)
                }
            })
        } else {
            corneringView.visibility = View.GONE
            idlingView.visibility = View.VISIBLE
            idlingBar.visibility = View.GONE
            dateBar?.visibility  = View.VISIBLE
        }

        // The summary is requested again on every resume, so returning from a detail screen
        // reloads fresh data.
        CallDriverBreakdowns()
    }

    /**
     * This function loads the driver breakdowns for the
     * selected time period.  It calls to load the summary
     */
    fun CallDriverBreakdowns() {
        CallDriverSummary()
    }




    /**
     * This method receives successful results from the API call to get the breakdown of the current drivers scores
     * on all of the events
     */
    override fun parseSuccess(response: String) {

        super.parseSuccess(response)
        log.LogLongEntry(response)

        when (networkCall) {
            NetworkCalls.Get_Event_Summary -> {
                try {
                    // A response that cannot be parsed is replaced by an empty EventSummary, so
                    // ProcessSummary always has a non-null summary to read.
                    driverSummary = gson.fromJson(response,EventSummary::class.java)
                } catch (e : Exception) {
                    e.message?.let { log.LogError(it) }
                    driverSummary = EventSummary()
                }
                // parseSuccess may be called off the main thread, and the views must only be
                // touched on the UI thread; if the fragment is detached the update is skipped.
                activity?.runOnUiThread(object: Runnable {
                        override fun run() {
                            ProcessSummary()


                        }

                    }

                )
            }
            else -> {}
        }
    }


    /**
     * This method processes the data from the summary API call.

     */
     override fun ProcessSummary() {
        val data =    driverSummary.average
        val totalEvents =    driverSummary.total

            //Now get the data from the summary functions
            processDial(data.speedingScore,speedCircle,speedText,""+totalEvents.speeding_events)
            processDial(data.acceleratingScore,accelerationCircle,accelerationText,""+totalEvents.acceleration_events)
            processDial(data.brakingScore,brakingCircle,brakingText,""+totalEvents.braking_events)


            // Core customers see cornering plus the idling bar, while others see the idling dial;
            // this must mirror the visibility set in onResume.
            if (core.IsCoreCustomer()) {

                //In core, we're showing the mins and secs for idling, and the hard number of events for cornering
                processDial(data.corneringScore,corneringCircle,corneringText, "" + totalEvents.cornering_events)
                processIdleBar(totalEvents.idlingDuration)
            } else {
                //In kinesis, we're showing the idling time on the idle tile
                processIdleDial(totalEvents.idlingDuration,idlingCircle)
            }


        }



    fun processDial(value : String, dial : AnimatedCircle, text : TextView, events : String) {

        // Without an attached activity no colour can be resolved, so the dial, its button state
        // and the count text are all left unchanged.
        if (mActivity != null) {
            // A score that cannot be parsed falls back to 0 for choosing the colour, while the raw
            // string is still what the dial displays.
            val score = convertToInt(value,0)
            dial.UpdatePercentageCircle(value, EventScoreToColour(mActivity!!,score),value, "",0)

            //If there's no events for a particular score, then just disable the button.  Meaning we don't show the drop down icon
            dial.setEnabled(!events.equals("0"))
            dial.HideButton(events.equals("0"))

            text.text = events
        }
    }

    /**
     * This method updates the idling score dial.  To do this, pass it the idling score (in seconds), and it'll
     * show the text in hours, mins, secs.
     */
    fun processIdleDial(value : Int, dial : AnimatedCircle) {
        val temp = GetIdlingScore(""+value)
        // A result longer than five characters ("MM:SS") carries an hours field, so the title
        // switches to the hours wording; "05:30" keeps the plain idle wording.
        if (temp.length > 5) {
            idlingText.setText(R.string.wrd_idle_hours)
        } else {
            idlingText.setText(R.string.wrd_idle)
        }

        log.Log("Idle score: $value .... $temp")
        //If there's no events for a particular score, then just disable the button.  Meaning we don't show the drop down icon
        dial.setEnabled(!temp.equals("00:00"))
        dial.HideButton(temp.equals("00:00"))
        dial.UpdateScore(temp)
        idlingBarText.text = temp
    }


    /**
     * This method updates the idling time bar
     */
    fun processIdleBar(value : Int) {
        val temp = GetIdlingScore(""+value)
        if (temp.length > 5) {
            idlingBarTitle.setText(R.string.wrd_idle_hours)
        } else {
            idlingBarTitle.setText(R.string.wrd_idle)
        }


        if (temp.equals("00:00")) {
            idlingBarButton.alpha = 0.5f
            idlingBarButton.isEnabled = false
        } else {
            idlingBarButton.alpha = 1.0f
            idlingBarButton.isEnabled = true
        }
        idlingBarText.text = temp
    }


    override fun UpdateFragment() {
        CallDriverBreakdowns()
    }


    private fun SelectSpeedingBreakdown() {
    }



    /**
     * This companion object is used to create a new instance of the fragment
     */
    companion object {

        fun newInstance(index: Fragments): DriverPerformanceBreakdownFragment {
            val f = DriverPerformanceBreakdownFragment()

            // Supply index input as an argument.
            val args = Bundle()


            // fragmentID is set directly on the instance, while the ordinal in the arguments is
            // what a recreated fragment would have available.
            f.fragmentID = index
            args.putInt("index", index.ordinal)
            f.arguments = args

            return f
        }
    }






}
