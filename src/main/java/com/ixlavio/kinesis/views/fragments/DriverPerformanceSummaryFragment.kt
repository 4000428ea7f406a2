/*
 * Shows the driver's and the company's overall scores in one animated dial. onResume titles the
 * screen and calls CallDriverSummary. parseSuccess chains two responses by networkCall: a
 * Get_Event_Summary response becomes driverSummary and leads to CallHistory, and a
 * Get_Company_Performance response supplies the company score. ShowScores then draws both on the
 * UI thread.
 */
package com.ixlavio.kinesis.views.fragments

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
import com.ixlavio.kinesis.helpermethods.EventScoreToColour
import com.ixlavio.kinesis.helpermethods.convertToInt
import com.ixlavio.kinesis.models.performance.EventSummary

/**
 * The chosen driver's overall score for the range (outer ring) against the company's (inner ring);
 * the button leads to the breakdown.
 */
class DriverPerformanceSummaryFragment : BaseDatePickerFragment() {

    private lateinit var overallCircle: AnimatedCircle
    private lateinit var companyScore: TextView
    /**
     * Dial size passed to AnimatedCircle, read only once when the dial is created.
     */
    private var circleSize = 200

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_driver_performance_summary, container, false) as LinearLayout

        SetUpDatePicker(view)

        overallCircle = AnimatedCircle(context, circleSize, 4, false)
        overallCircle.FontSize(25f)
        view.findViewById<LinearLayout>(R.id.overall_view).addView(overallCircle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        companyScore = view.findViewById(R.id.companyScore)
        view.findViewById<TextView>(R.id.view_breakdown).setOnClickListener { NavigateTo(Fragments.Driver_Performance_Breakdown) }
        return view
    }

    override fun onResume() {
        super.onResume()
        AddTitle(performance.titleToShow)
        CallDriverSummary()
    }

    /** The driver's summary comes first, then the company's. */
    override fun parseSuccess(response: String) {
        super.parseSuccess(response)
        log.LogLongEntry(response)
        if (networkCall == NetworkCalls.Get_Event_Summary) {
            // Only stored here. Nothing is drawn until a Get_Company_Performance response is
            // parsed.
            driverSummary = parseSummary(response)
            CallHistory()
        } else if (networkCall == NetworkCalls.Get_Company_Performance) {
            // Only the average driverScore is kept from the company response.
            val company = parseSummary(response).average.driverScore
            activity?.runOnUiThread { ShowScores(company) }
        }
    }

    /**
     * A parse failure is logged and a default EventSummary is used instead, so both branches carry
     * on.
     */
    private fun parseSummary(response: String) = try {
        gson.fromJson(response, EventSummary::class.java)
    } catch (e: Exception) {
        e.message?.let { log.LogError(it) }
        EventSummary()
    }

    private fun ShowScores(company: String) {
        val activity = mActivity ?: return
        // Reads the driverSummary stored from the earlier response.
        val driver = driverSummary.average.driverScore
        // The ring colour depends on the driver score alone, while the company ring always uses
        // the primary colour.
        overallCircle.UpdatePercentageCircle(driver, EventScoreToColour(activity, convertToInt(driver, 1000)), driver,
            company, ContextCompat.getColor(activity, R.color.primary))
        // The company score is also shown as plain text.
        companyScore.text = company
    }

    override fun UpdateFragment() {
        // Reruns the same request chain as onResume, without re-adding the title.
        CallDriverSummary()
    }

    companion object {
        fun newInstance(index: Fragments): DriverPerformanceSummaryFragment {
            val fragment = DriverPerformanceSummaryFragment()
            fragment.fragmentID = index
            val args = Bundle()
            args.putInt("index", index.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
