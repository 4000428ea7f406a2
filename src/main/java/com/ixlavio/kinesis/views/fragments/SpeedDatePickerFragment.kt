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
import com.ixlavio.kinesis.helpermethods.StartDateFromDate
import com.ixlavio.kinesis.helpermethods.dateToReadableString

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * Speeding's dates: Go takes the preset shown in the date bar (picker type 0), "search these
 * dates" the chosen start and end day; both open the driver list.
 */
open class SpeedDatePickerFragment : BaseDatePickerFragment(), CalendarDatePickerDialogFragment.OnDateSetListener {

    private var startDateText: TextView? = null
    private var endDateText: TextView? = null
    /**
     * 1 for the start day, 2 for the end day, as passed to PopCalendar.
     */
    private var currentlySelectedCalendar = 1
    /**
     * Both start as the moment the fragment is created, until a day is picked.
     */
    private var startDate = Date()
    private var endDate = Date()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_journey_history_date_picker, container, false) as LinearLayout
        SetUpDatePicker(rootView)
        startDateText = rootView.findViewById(R.id.specific_start_date)
        endDateText = rootView.findViewById(R.id.specific_end_date)
        startDateText?.setOnClickListener { PopCalendar(1) }
        endDateText?.setOnClickListener { PopCalendar(2) }
        // Empty dates leave the range to the preset in the date bar.
        rootView.findViewById<TextView>(R.id.date_go).setOnClickListener { SelectRange("", "") }
        rootView.findViewById<TextView>(R.id.specific_date_select).setOnClickListener {
            // Local midnight of each day with its zone; the end day is searched to its end
            SelectRange(StartDateFromDate(startDate), StartDateFromDate(endDate))
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The presets stay on offer here even while specific dates are kept
        dateBar?.visibility = View.VISIBLE
        ShowDates()
    }

    /** Empty dates leave the preset to decide the range. */
    protected open fun SelectRange(start: String, end: String) {
        performance.startDate = start
        performance.endDate = end
        NavigateTo(Fragments.Speeding_Select_Driver)
    }

    private fun ShowDates() {
        val context = mActivity ?: return
        startDateText?.text = dateToReadableString(startDate, context)
        endDateText?.text = dateToReadableString(endDate, context)
    }

    /** 1 picks the start day (up to today), 2 the end day (from the start day up to today). */
    private fun PopCalendar(selectedCalendar: Int) {
        currentlySelectedCalendar = selectedCalendar
        val cal = Calendar.getInstance()
        // The dialog opens on the day already chosen for that end of the range.
        cal.time = if (selectedCalendar == 1) startDate else endDate
        CalendarDatePickerDialogFragment()
            .setOnDateSetListener(this)
            .setFirstDayOfWeek(Calendar.SUNDAY)
            .setPreselectedDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
            .setDateRange(if (selectedCalendar == 1) null else MonthAdapter.CalendarDay(startDate.time), MonthAdapter.CalendarDay())
            .setDoneText(mActivity?.getString(R.string.done))
            .setCancelText(mActivity?.getString(R.string.cancel))
            .setThemeCustom(R.style.MyCustomBetterPickersDialogs)
            .show(parentFragmentManager, "A")
    }

    override fun onDateSet(dialog: CalendarDatePickerDialogFragment?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // monthOfYear is zero-based, as Calendar expects, so it passes straight through. The
        // result is local midnight of that day.
        val date = GregorianCalendar(year, monthOfYear, dayOfMonth).time
        if (currentlySelectedCalendar == 1) {
            startDate = date
            // The end day is kept no earlier than the start day
            if (endDate < date) endDate = date
        } else {
            endDate = date
        }
        ShowDates()
    }

    companion object {
        fun newInstance(sectionNumber: Fragments): SpeedDatePickerFragment {
            val fragment = SpeedDatePickerFragment()
            fragment.fragmentID = sectionNumber
            val args = Bundle()
            // Stored under "x", where the menu fragments use "index".
            args.putInt("x", sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
