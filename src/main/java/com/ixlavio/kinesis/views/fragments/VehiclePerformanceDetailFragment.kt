/*
 * Builds the detail screen for one vehicle performance summary: a header with the date range, then
 * one collapsible cell inside a ScrollView that holds the summary's driver, efficiency, volume and
 * distance, and one row for each of its transactions. All data comes from the shared vPerformance
 * state: its selectedSummary, fuelMeasurement, date preset and custom start and end dates.
 * onCreateView reads selectedSummary directly. onResume sends the user back to the list screen
 * when no summary is selected.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.helperclasses.TimeAndDateHelper
import com.ixlavio.kinesis.models.vehicleperformance.VPerformanceTransactions

import java.text.SimpleDateFormat

class VehiclePerformanceDetailFragment : BaseFragment() {
    /**
     * Header label, set in onCreateView and overwritten by updateRange when custom dates exist.
     */
    private lateinit var dateRange: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val rootView = inflater.inflate(R.layout.fragment_vehicle_performance_detail, container, false)
        dateRange = rootView.findViewById<View>(R.id.vpd_header) as TextView
        // The header shows the preset range; updateRange puts custom dates in its place.
        dateRange.text = getString(TimeAndDateHelper.getInstance().getReadableRange(vPerformance.getCurrentDateRange()))
        // Must run after the preset text is set, so that a custom range replaces it rather than
        // the reverse.
        updateRange()

        val scroller = rootView.findViewById<View>(R.id.vp_scroller) as ScrollView
        // A ScrollView may hold only one direct child, so any existing child is cleared before the
        // single summary cell is added at the end.
        scroller.removeAllViews()
        // Inflated without a parent, so the match-parent and wrap-content sizes come from the
        // addView call below.
        val item = inflater.inflate(R.layout.vehicle_performance_collapsable_cell, null)


        // Only the stored value "1" selects the miles title; any other value, including an unset
        // one, selects kilometres.
        val distanceTitleID = if (settings.readString(SettingsConstants.SettingsKeys.Distance_Unit) == "1")
            R.string.wrd_text_distance_travled_miles
        else
            R.string.wrd_text_distance_travled_km

        val vPerformanceSummary = vPerformance.selectedSummary
        (item.findViewById<View>(R.id.vp_driver_details) as TextView).text = "${vPerformanceSummary.vehicle_registration} ${vPerformanceSummary.driver_name}"
        (item.findViewById<View>(R.id.vp_efficiency_title) as TextView).text = vPerformance.fuelMeasurement
        (item.findViewById<View>(R.id.vp_efficiency_value) as TextView).text = vPerformanceSummary.fuel_efficiency
        (item.findViewById<View>(R.id.vp_volume_title) as TextView).setText(R.string.volume_litres)
        (item.findViewById<View>(R.id.vp_volume_value) as TextView).text = vPerformanceSummary.volume
        (item.findViewById<View>(R.id.vp_distance_title) as TextView).setText(distanceTitleID)
        (item.findViewById<View>(R.id.vp_distance_value) as TextView).text = vPerformanceSummary.distance

        val linearLayout = item.findViewById<View>(R.id.vp_transactions_View) as LinearLayout
        linearLayout.removeAllViews()
        // One transaction row per entry, in list order; an empty list leaves the transactions
        // layout empty.
        for (trans in vPerformanceSummary.transaction_list) {
            linearLayout.addView(getToggledView(trans, inflater), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
        scroller.addView(item, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        return rootView
    }
    /**
     * Inflates one transaction row and fills in its time, card number, fuel type, location and
     * volume, reformatting the time and the volume for display.
     */
    private fun getToggledView(transaction: VPerformanceTransactions, inflater: LayoutInflater): View {
        val item = inflater.inflate(R.layout.vehicle_performance_transaction_cell, null)
        // If the datetime does not parse, the exception is swallowed and the time field keeps
        // whatever text the layout gives it, while the other fields are still filled.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        try {
            val myDate = sdf.parse(transaction.datetime)
            val sdf2 = SimpleDateFormat("dd MMM yy HH:mm")
            (item.findViewById<View>(R.id.vp_t_timedate) as TextView).text = sdf2.format(myDate)
        } catch (_: Exception) {
        }
        (item.findViewById<View>(R.id.vp_t_longnumber) as TextView).text = transaction.card_no
        // The match ignores case, so "Diesel" and "DIESEL" both show diesel; any other product,
        // including an empty one, shows unleaded.
        if (transaction.product.equals("diesel", ignoreCase = true)) {
            (item.findViewById<View>(R.id.vp_t_purchase) as TextView).setText(R.string.fuel_type_diesel)
        } else {
            (item.findViewById<View>(R.id.vp_t_purchase) as TextView).setText(R.string.fuel_type_unleaded)
        }
        (item.findViewById<View>(R.id.vp_t_location) as TextView).text = transaction.location
        var volume = transaction.volume
        // Drop the last two characters when the volume has more than two decimal places
        if (volume.contains(".")) {
            // For example, "12.3456" becomes "12.34", and "12.34" is unchanged.
            if (volume.lastIndexOf(".") < volume.length - 3) {
                // This always drops exactly two characters, so "12.345" becomes "12.3".
                volume = volume.substring(0, volume.length - 2)
            }
        }
        (item.findViewById<View>(R.id.vp_t_shortnumber) as TextView).text = volume
        return item
    }
    /**
     * The vehicle list is refreshed on every resume, before the check on the selected summary.
     */
    override fun onResume() {
        super.onResume()
        vPerformance.currentDevices = core.GetCurrentVehicleList()
        if (vPerformance.selectedSummary == null)
            NavigateTo(Fragments.Vehicle_Performance)
        else
            ShowDetail()
    }
    private fun ShowDetail() {
    }
    /**
     * Parses both stored dates as yyyy-MM-dd'T'HH:mm:ss and shows them with the app's dateformat
     * string plus "/yyyy". A date in any other form makes parse throw, and that exception is not
     * caught here.
     */
    fun updateRange() {
        // Custom dates are shown only when both are set, as on the list screen.
        if (vPerformance.startDate.isNotEmpty() && vPerformance.endDate.isNotEmpty()) {
            val incoming = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val shown = SimpleDateFormat(getString(R.string.dateformat) + "/yyyy")
            dateRange.text = "${shown.format(incoming.parse(vPerformance.startDate))} - ${shown.format(incoming.parse(vPerformance.endDate))}"
        }
    }

    companion object {
        /**
         * Sets fragmentID directly and also stores the enum's ordinal under the "x" argument key.
         */
        fun newInstance(sectionNumber: Fragments): VehiclePerformanceDetailFragment {
            val fragment = VehiclePerformanceDetailFragment()
            fragment.fragmentID = sectionNumber
            val args = Bundle()
            args.putInt("x", sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
