/*
 * Extends BaseFragment with a three-entry date-range picker and with requests for performance
 * summaries. SetUpDatePicker binds the picker views and fills dateRanges. onResume then restores
 * the selected index from either the shared performance state or the history state, as chosen by
 * selectedPickerType, and hides the picker bar when custom start and end dates are both set. The
 * arrow buttons cycle the index with wrap-around, write the choice back to that shared state, and
 * call the UpdateFragment hook. Each request method clears the shared params map, fills it from
 * settings and performance state, sets networkCall and posts the request.
 */
package com.ixlavio.kinesis.baseclasses

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.constants.SettingsConstants.SettingsKeys
import com.ixlavio.kinesis.helpermethods.MEDIA_TYPE_FORM
import com.ixlavio.kinesis.helpermethods.getPostDataString
import com.ixlavio.kinesis.helpermethods.getPostJSONString
import com.ixlavio.kinesis.models.individual.DateRange
import com.ixlavio.kinesis.models.performance.EventSummary
import com.ixlavio.kinesis.models.vehiclemodels.PositionModel

import java.io.UnsupportedEncodingException
import java.util.ArrayList
import java.util.TimeZone

open class BaseDatePickerFragment : BaseFragment() {

    /**
     * These stay null until SetUpDatePicker binds them, so every use goes through a safe call.
     */
    var dateText: TextView? = null
    var leftButton: LinearLayout? = null
    var dateBar: LinearLayout? = null
    var rightButton: LinearLayout? = null

    /**
     * Set by onResume or SetDateRangeStuff, so GetIndividualSummaries throws if it falls back to
     * the preset before either of them has run.
     */
    lateinit var currentDateRange: DateRange
    /**
     * 0 ties the picker to performance state and 1 to history state; any other value means shared
     * state is neither read nor written.
     */
    var selectedPickerType: Int = 0
    override var currentDeviceBase: PositionModel = PositionModel()
    var dateRanges: ArrayList<DateRange> = ArrayList()
    /**
     * Index into dateRanges; the default of 2 selects the today entry once the list is filled.
     */
    var currentDateRangeIndex = 2
    var driverSummary = EventSummary()
    var currentSummaryToGet = 13

    override fun onResume()
    {
        super.onResume()

        when (selectedPickerType)
        {
            0 ->
            {
                currentDateRangeIndex = performance.currentSelectedDateRange
                // When both custom dates are set, the requests send them instead of a preset, so
                // the preset bar is hidden.
                if (performance.endDate != "" && performance.startDate != "")
                    dateBar?.visibility = View.GONE
                else
                    dateBar?.visibility = View.VISIBLE
            }
            1 ->
            {
                currentDateRangeIndex = history.dateRangeIndex
                if (history.endDate != "" && history.startDate != "")
                    dateBar?.visibility = View.GONE
                else
                    dateBar?.visibility = View.VISIBLE
            }
        }

        // Throws if dateRanges has not been filled yet or if the stored index lies outside 0..2.
        currentDateRange = dateRanges[currentDateRangeIndex]
        dateText?.setText(currentDateRange.rangeDescription)
    }

    protected fun SetUpDatePicker(view: LinearLayout, initialDate: Int = 2, include30: Boolean = false)
    {
        dateText = view.findViewById(R.id.date_text)
        leftButton = view.findViewById(R.id.date_left)
        leftButton?.setOnClickListener { cycleBottomLeft() }
        dateBar = view.findViewById(R.id.date_selector_bar)
        rightButton = view.findViewById(R.id.date_right)
        rightButton?.setOnClickListener { cycleBottomRight() }
        // Range ids: 13 = previous 7 days, 12 = yesterday, 11 = today
        dateRanges = ArrayList()
        // List order fixes the indexes: 0 is previous 7 days, 1 is yesterday and 2 is today.
        dateRanges.add(DateRange(13, R.string.wrd_previous7days_label))
        dateRanges.add(DateRange(12, R.string.yesterday))
        dateRanges.add(DateRange(11, R.string.today))
    }

    protected fun cycleBottomRight()
    {
        // Right steps toward older ranges, from today (2) to yesterday (1) to previous 7 days (0),
        // then wraps back to 2.
        currentDateRangeIndex--
        if (currentDateRangeIndex < 0)
            currentDateRangeIndex = dateRanges.size - 1

        SetDateRangeStuff()
        UpdateDateView()
    }

    protected fun cycleBottomLeft()
    {
        // Left runs the other way, from 0 to 1 to 2, with 2 wrapping to 0.
        currentDateRangeIndex++
        if (currentDateRangeIndex >= dateRanges.size)
            currentDateRangeIndex = 0

        SetDateRangeStuff()
        UpdateDateView()
    }

    fun SetDateRangeStuff()
    {
        // Writes the index and range id back to the shared state, so onResume and
        // CallDriverSummary read the same choice.
        currentDateRange = dateRanges[currentDateRangeIndex]

        when (selectedPickerType)
        {
            0 ->
            {
                performance.currentSelectedDateRange = currentDateRangeIndex
                performance.currentDateRange = currentDateRange.rangeID
            }
            1 ->
            {
                history.dateRangeIndex = currentDateRangeIndex
                history.currentDateRange = currentDateRange.rangeID
            }
        }
    }

    private fun UpdateDateView()
    {
        // UpdateFragment lets subclasses react to the newly chosen range.
        dateText?.setText(currentDateRange.rangeDescription)
        UpdateFragment()
    }

    fun CallHistory()
    {
        // params is shared by every request, so it is cleared to drop keys left by an earlier
        // call, such as date_preset or include_event_breakdowns.
        params.clear()
        params["customer"] = settings.readString(SettingsKeys.Customer_ID)
        networkCall = NetworkCalls.Get_Company_Performance
        try
        {
            // Only the customer id is sent, JSON-encoded, unlike the form-encoded summary
            // requests.
            PostNetworkRequest(urlConstructor.companyPerformance, getPostJSONString(params), MEDIA_TYPE_JSON)
        }
        catch (e: UnsupportedEncodingException)
        {
            // An encoding failure is only printed: no request is posted, yet networkCall keeps its
            // new value.
            e.printStackTrace()
        }
    }

    override fun PostVehicleCall()
    {
    }

    protected fun GetIndividualSummaries()
    {
        val id = performance.GetSelectedID()
        val searchByType = performance.GetSearchByType()
        val searchIDType = performance.GetSearchType()

        settings.writeString(SettingsKeys.Selected_ID_Type, searchIDType)
        settings.writeString(SettingsKeys.Selected_Service_ID, id)
        settings.writeString(SettingsKeys.Selected_Search_Type, searchByType)

        params.clear()
        params["customer"] = settings.readString(SettingsKeys.Customer_ID)
        // The key comes from performance's search type rather than being a fixed name.
        params[searchIDType] = id
        params["search_by_type"] = searchByType

        // When both custom dates are set, they replace the preset entirely.
        if (performance.endDate != "" && performance.startDate != "")
        {
            params["date_start_utc"] = performance.startDate
            params["date_end_utc"] = performance.endDate
        }
        else
            params["date_preset"] = currentDateRange.rangeID.toString()

        params["user_timezone"] = TimeZone.getDefault().id
        params["distance_unit"] = settings.readString(SettingsKeys.Distance_Unit)
        params["event_type"] = "" + performance.currentSelectedEventType

        // Breakdowns are only requested for event type 11
        if (performance.currentSelectedEventType != 11)
            // For type 11 the key is left out altogether, since params was cleared, rather than
            // set to true.
            params["include_event_breakdowns"] = "false"

        networkCall = NetworkCalls.Get_Event_Breakdown
        try
        {
            PostNetworkRequest(urlConstructor.eventBreakdowns, getPostDataString(params), MEDIA_TYPE_FORM)
        }
        catch (e: UnsupportedEncodingException)
        {
            e.printStackTrace()
        }
    }

    protected open fun ProcessSummary()
    {
    }

    protected fun CallDriverSummary()
    {
        val id = performance.GetSelectedID()
        val searchByType = performance.GetSearchByType()
        val searchIDType = performance.GetSearchType()

        settings.writeString(SettingsKeys.Selected_ID_Type, searchIDType)
        settings.writeString(SettingsKeys.Selected_Service_ID, id)
        settings.writeString(SettingsKeys.Selected_Search_Type, searchByType)

        params.clear()
        params["customer"] = settings.readString(SettingsKeys.Customer_ID)
        params[searchIDType] = id
        params["search_by_type"] = searchByType

        // Builds the same parameters as GetIndividualSummaries, except that no event type or
        // breakdown flag is sent.
        if (performance.endDate != "" && performance.startDate != "")
        {
            params["date_start_utc"] = performance.startDate
            params["date_end_utc"] = performance.endDate
        }
        else
            params["date_preset"] = performance.currentDateRange.toString()

        params["user_timezone"] = TimeZone.getDefault().id
        params["distance_unit"] = settings.readString(SettingsKeys.Distance_Unit)

        networkCall = NetworkCalls.Get_Event_Summary
        try
        {
            PostNetworkRequest(urlConstructor.eventSummary, getPostDataString(params), MEDIA_TYPE_FORM)
        }
        catch (e: UnsupportedEncodingException)
        {
            // As in the other requests, the failure is only printed and nothing is posted.
            e.printStackTrace()
        }
    }

    /**
     * Called after each arrow press; it is empty here, so subclasses override it to refresh.
     */
    protected open fun UpdateFragment()
    {
    }
}
