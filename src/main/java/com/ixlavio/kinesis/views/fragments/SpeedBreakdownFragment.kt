/*
 * Shows a speeding score dial and the number of speeding events for the range chosen in the date
 * picker. Each resume and each UpdateFragment call requests the event summary. parseSuccess
 * decodes the response into driverSummary and hands it to ProcessSummary on the UI thread, which
 * feeds processDial. The view-events link stays dimmed and inert until a summary arrives with a
 * nonzero event count, and only then navigates to the event selector.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.animations.AnimatedCircle
import com.ixlavio.kinesis.baseclasses.BaseDatePickerFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.helpermethods.EventScoreToColour
import com.ixlavio.kinesis.helpermethods.convertToInt
import com.ixlavio.kinesis.models.performance.EventAverageStatistics
import com.ixlavio.kinesis.models.performance.EventSummary
import com.ixlavio.kinesis.models.performance.EventSummaryStatistics

class SpeedBreakdownFragment: BaseDatePickerFragment() {

    private lateinit var speedText:TextView
    private lateinit var viewEvents: TextView

    private lateinit var speedCircle: AnimatedCircle

    private var continueButton: TextView? = null

    private var circleSize = 200        //initial size of small circle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_speeding_breakdown, container,false) as LinearLayout

        SetUpDatePicker(view)

        val speedLayout = view.findViewById<LinearLayout>(R.id.speeding_view)
        speedText = view.findViewById<TextView>(R.id.speeding_number_of_events)
        // The dial is built in code and added to the speeding_view container; if that container is
        // missing, the dial is created but never shown.
        speedCircle = AnimatedCircle(context, circleSize, 4, false )
        speedLayout?.addView(speedCircle,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        speedCircle.FontSize(25f)

        viewEvents = view.findViewById(R.id.view_events)

        AddTitle(performance.titleToShow)

        return view
    }

    override fun onResume() {
        super.onResume()

        // Resets the link to dimmed with an empty listener, which replaces any navigation listener
        // left from the previous summary until fresh data comes back.
        dateBar?.visibility = View.VISIBLE
        viewEvents.alpha = 0.5f
        viewEvents.setOnClickListener { }

        AddTitle(performance.titleToShow)
        CallDriverSummary()
    }

    override fun parseSuccess(response: String) {

        super.parseSuccess(response)

        log.LogLongEntry(response)

        // Responses to other network calls get only the base handling.
        if(networkCall == NetworkCalls.Get_Event_Summary){

            try {
                driverSummary = gson.fromJson(response, EventSummary::class.java)

            }
            catch (e:Exception){
                e.message?.let{ message -> log.LogError(message)}
                // A response that fails to parse falls back to a default EventSummary, so
                // ProcessSummary still runs instead of the screen keeping the old summary.
                driverSummary = EventSummary()
            }

            // Views are only touched on the UI thread; if the fragment has no activity, the
            // summary is parsed but never shown.
            activity?.runOnUiThread {
                ProcessSummary()
            }
        }
    }

    override fun ProcessSummary() {

        val average: EventAverageStatistics = driverSummary.average
        val total: EventSummaryStatistics = driverSummary.total

        val scoreSpeedString: String = average.speedingScore
        // String concatenation turns the count into text, so processDial can compare it with 0 and
        // show it directly.
        val eventsSpeedString: String = "" + total.speeding_events

        processDial(scoreSpeedString, speedCircle, speedText, eventsSpeedString)

    }

    fun processDial(value:String, dial: AnimatedCircle, text:TextView, events: String){

        // With no activity attached nothing is updated, including the event count text.
        mActivity?.let { activity ->
            //fill graphs with data
            val stringNumber: String = value
            val intNum = convertToInt(stringNumber, 0)
            val fillColor = EventScoreToColour(activity, intNum)

            dial.UpdatePercentageCircle(
                stringNumber,
                fillColor,
                stringNumber,
                "",
                0
            )

            // The check is on the exact string 0: events 0 disables the dial and dims the link,
            // while 3 enables both and makes the link navigate.
            dial.isEnabled = (events != "0")
            dial.HideButton(true)

            if (events == "0") {
                viewEvents.alpha = 0.5f
                viewEvents.setOnClickListener { }
            } else {

                viewEvents.apply {
                    alpha = 1.0f
                    setOnClickListener{otherView ->
                        performance.currentSelectedEventType = 13
                        NavigateTo(Fragments.Driver_Performance_Event_Selector)
                    }
                }


            }

            text.text = events
        }
    }

    override fun UpdateFragment() {
        CallDriverSummary()
    }

    companion object {

        /**
         * Uses the same argument pattern as ServerFragment: fragmentID is set, and the ordinal is
         * stored under index.
         */
        fun newInstance(index: Fragments): SpeedBreakdownFragment {

            val fragment = SpeedBreakdownFragment()
            val args = Bundle()
            fragment.fragmentID = index
            args.putInt("index", index.ordinal)
            fragment.arguments = args

            return fragment
        }
    }

}
