/*
 * Lets the user pick a specific journey-history range or fall back to the date bar's presets, then
 * opens the driver list. Two text views show startDate and endDate. Tapping one runs PopCalendar,
 * which records in currentlySelectedCalendar which date the dialog edits, and onDateSet writes the
 * chosen day back and shows both dates again. The dates live in fields, so ShowDates in onResume
 * shows them again when the fragment returns. Go clears the range held in history, the select
 * button stores both dates, and either path leads to the driver picker.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseDatePickerFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.helpermethods.DatePlus
import com.ixlavio.kinesis.helpermethods.JourneyDateFromDate
import com.ixlavio.kinesis.helpermethods.dateToReadableString

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * A preset range from the date bar (Go) or a specific start and end date, kept in
 * JourneyHistoryHelper; either leads to the driver list.
 */
class JourneyHistoryDatePickerFragment : BaseDatePickerFragment(), CalendarDatePickerDialogFragment.OnDateSetListener {

    private var startDateText: TextView? = null
    private var endDateText: TextView? = null
    /**
     * These start at DatePlus(-1) and the current moment; onDateSet replaces each with local
     * midnight of the day picked.
     */
    private var startDate: Date = DatePlus(-1)
    private var endDate: Date = Date()
    /**
     * This is 1 while the start date's dialog is open and 2 for the end date's; onDateSet reads it
     * to know which field the picked day belongs to.
     */
    private var currentlySelectedCalendar = 1

    companion object {
        fun newInstance(index: Fragments): JourneyHistoryDatePickerFragment {
            val fragment = JourneyHistoryDatePickerFragment()
            fragment.fragmentID = index
            val args = Bundle()
            args.putInt("index", index.ordinal)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_journey_history_date_picker, container, false) as LinearLayout

        // This is set before SetUpDatePicker gets the layout, the same order the other
        // journey-history fragments keep.
        selectedPickerType = 1
        SetUpDatePicker(view)

        startDateText = view.findViewById(R.id.specific_start_date)
        endDateText = view.findViewById(R.id.specific_end_date)
        startDateText?.setOnClickListener { PopCalendar(1) }
        endDateText?.setOnClickListener { PopCalendar(2) }

        view.findViewById<TextView>(R.id.date_go).setOnClickListener {
            // Empty strings leave no specific range in history, so the preset chosen on the date
            // bar is the one used.
            history.startDate = ""
            history.endDate = ""
            NavigateTo(Fragments.Journey_History_Driver_Picker)
        }
        view.findViewById<TextView>(R.id.specific_date_select).setOnClickListener {
            // Local midnight of each day; the end day is searched to its end
            history.startDate = JourneyDateFromDate(startDate)
            history.endDate = JourneyDateFromDate(endDate)
            NavigateTo(Fragments.Journey_History_Driver_Picker)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // The presets stay on offer here even while a specific range is kept
        dateBar?.visibility = View.VISIBLE
        ShowDates()
    }

    private fun ShowDates() {
        val context = mActivity ?: return
        startDateText?.text = dateToReadableString(startDate, context)
        endDateText?.text = dateToReadableString(endDate, context)
    }

    /**
     * 1 picks the start date (up to today), 2 the end date (from the start date up to today).
     */
    private fun PopCalendar(selectedCalendar: Int) {
        val activity = mActivity ?: return
        currentlySelectedCalendar = selectedCalendar
        val cal = Calendar.getInstance()
        // The dialog opens on the date it is about to change, and Calendar.MONTH is zero-based,
        // which is the form onDateSet gets back.
        cal.time = if (selectedCalendar == 1) startDate else endDate
        CalendarDatePickerDialogFragment()
            .setOnDateSetListener(this)
            .setFirstDayOfWeek(Calendar.SUNDAY)
            .setPreselectedDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
            .setDateRange(if (selectedCalendar == 1) null else MonthAdapter.CalendarDay(startDate.time), MonthAdapter.CalendarDay())
            .setDoneText(activity.getString(R.string.done))
            .setCancelText(activity.getString(R.string.cancel))
            .setThemeCustom(R.style.MyCustomBetterPickersDialogs)
            .show(activity.supportFragmentManager, "A")
    }

    override fun onDateSet(dialog: CalendarDatePickerDialogFragment?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // GregorianCalendar takes the zero-based month and gives local midnight, so month 0 and
        // day 5 give the fifth of January at 00:00.
        val newDate = GregorianCalendar(year, monthOfYear, dayOfMonth).time
        if (currentlySelectedCalendar == 1) {
            // Picking the 10th as start while the end is the 5th moves the end to the 10th as
            // well; an end after the new start is left alone.
            startDate = newDate
            // Keep the end date no earlier than the new start date
            if (endDate.before(newDate)) endDate = newDate
        } else {
            // No clamp is needed here, since the end dialog's range begins at startDate.
            endDate = newDate
        }
        ShowDates()
    }
}
