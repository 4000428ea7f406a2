/*
 * Lets the user pick a start and end date, shows them, and posts a date-range invoice search, then
 * stores the result in InvoiceHelper and moves to the latest-invoices screen. The range is held as
 * two "dd-MM-yyyy" strings, startDateValue and endDateValue, which are read from InvoiceHelper
 * when the fragment is built and written back only when the search is sent. Tapping a date label
 * calls PopCalendar, which records which date is being edited in currentlySelectedCalendar and
 * opens a picker dialog; its onDateSet callback goes through CloseCalendar, which stores the date,
 * keeps the range consistent and redraws the labels. onResume resets the views and redraws the
 * labels, so both strings must always parse in that format.
 */
package com.ixlavio.kinesis.views.fragments.invoices

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.LinearLayout
import android.widget.TextView

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.helperclasses.InvoiceHelper
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.helpermethods.getPostJSONString
import com.ixlavio.kinesis.helpermethods.showAlert
import com.ixlavio.kinesis.models.invoicemodels.BaseInvoiceList

import java.io.UnsupportedEncodingException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class InvoiceDatePickerFragment : BaseFragment(), CalendarDatePickerDialogFragment.OnDateSetListener {

    private var startDateText: TextView? = null;
    private var endDateText: TextView? = null;
    /**
     * 1 while the start date is being picked and 2 for the end date, set by PopCalendar and read
     * by CloseCalendar; any value but 1, including the initial 0, is treated as the end date.
     */
    private var currentlySelectedCalendar: Int = 0;

    private var dateChooser: LinearLayout? = null;
    private var calendarLayout: LinearLayout? = null;

    /**
     * Seeded from the InvoiceHelper singleton when the fragment is constructed, so they must
     * already be in outgoingDateFormat or setSelectedDates and PopCalendar throw ParseException.
     */
    private var startDateValue: String = InvoiceHelper.instance.startDate;
    private var endDateValue: String = InvoiceHelper.instance.endDate;

    /**
     * Both the storage format for the two date strings and the format sent in the search request:
     * day, month and four-digit year separated by hyphens.
     */
    private val outgoingDateFormat = SimpleDateFormat("dd-MM-yyyy");

    private val outgoingEndDateFormat = SimpleDateFormat("yyyy-MM-dd'T'23:59:59");

    private var calendar: CalendarView? = null;

    /**
     * Replaced in onCreateView by a pattern built from a string resource; this value only applies
     * before the view exists.
     */
    private var displayDateFormat: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy");

    companion object {

        /**
         * Stores the Fragments value twice: directly in fragmentID and as its ordinal under
         * "index" in the arguments bundle.
         */
        fun newInstance(index: Fragments): InvoiceDatePickerFragment {
            val theFrag = InvoiceDatePickerFragment();
            val args = Bundle()
            theFrag.fragmentID = index;
            args.putInt("index", index.ordinal)
            theFrag.setArguments(args)
            return theFrag;
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState);

        val v = inflater.inflate(R.layout.fragment_invoice_date_range, container, false);

        v?.let {
            // This control sends the search with whatever range is currently held, without opening
            // a picker.
            it.findViewById<TextView>(R.id.specific_date_select)?.let {
                it.setOnClickListener {
                    SelectSpecificDate()
                }
            }
        }

        // The day-and-month part comes from the R.string.dateformat resource and the year is
        // appended, so a resource of "dd/MM" gives "dd/MM/yyyy".
        val displayPattern = StringBuilder().append(mActivity?.resources?.getString(R.string.dateformat)).append("/yyyy").toString();
        displayDateFormat = SimpleDateFormat(displayPattern);

        startDateText = v?.findViewById(R.id.specific_start_date);
        endDateText = v?.findViewById(R.id.specific_end_date);

        // The number passed picks the mode: 1 edits the start date, 2 the end date.
        startDateText?.setOnClickListener { PopCalendar(1) }
        endDateText?.setOnClickListener { PopCalendar(2) }

        dateChooser = v?.findViewById(R.id.specific_range_view);
        calendarLayout = v?.findViewById(R.id.calendar_layout);
        calendar = v?.findViewById(R.id.calendarView);

        return v;
    }

    /**
     * Parses both stored strings and reformats them with displayDateFormat; a string not in
     * "dd-MM-yyyy" makes this throw ParseException.
     */
    private fun setSelectedDates(){
        val startDate: Date = outgoingDateFormat.parse(startDateValue);
        val endDate: Date = outgoingDateFormat.parse(endDateValue);

        log.Log("Start: " + startDateValue + " ... End: " + endDateValue);

        startDateText?.text = displayDateFormat.format(startDate);
        endDateText?.text = displayDateFormat.format(endDate);
    }

    private fun SelectDate(dateRange: Int) {

    }

    private fun HideDatePicker(){
        dateChooser?.visibility = View.GONE;
    }

    private fun PopDatePicker(){
        dateChooser?.visibility = View.VISIBLE;
    }

    private fun SelectSpecificDate(){

        // The range is saved to InvoiceHelper before the request, so a new instance of this
        // fragment starts from the same dates.
        InvoiceHelper.instance.startDate = startDateValue;
        InvoiceHelper.instance.endDate = endDateValue;

        startSpinner();

        // params is shared request state, so it is cleared to keep keys from an earlier request
        // out of this body.
        params.clear();
        params["customer"] = SettingHelper.instance.readString(SettingsConstants.SettingsKeys.Customer_ID);
        params["search_type"] = "date_range";
        params["start_date"] = startDateValue
        params["end_date"] = endDateValue

        try {
            val jsonString = params.getPostJSONString();
            // Set before the request because parseSuccess only handles the response when
            // networkCall is Search_Invoices.
            networkCall = NetworkCalls.Search_Invoices;
            PostNetworkRequest(urlConstructor.FindInvoiceBy(), MEDIA_TYPE_JSON, jsonString);
        } catch (ex: UnsupportedEncodingException) {
            ex.printStackTrace()
        }
    }

    /**
     * Stops the spinner for any response, but only a Search_Invoices response is deserialised into
     * BaseInvoiceList; that list is what InvoicePickerFragment later shows, and navigation is
     * posted to the UI thread.
     */
    override fun parseSuccess(response: String) {
        log.LogLongEntry(response);
        stopSpinner();

        if (networkCall === NetworkCalls.Search_Invoices) {
            InvoiceHelper.instance.theInvoiceList = gson.fromJson(response, BaseInvoiceList::class.java);
            mActivity?.runOnUiThread {
                NavigateTo(Fragments.Invoice_View_Latest_Invoices);
            }
        }
    }

    /**
     * An error text of exactly "Server Error" shows a generic dialog whose OK button navigates to
     * Login_Fragment; any other text is shown as "no matching invoices". With no activity
     * attached, nothing is shown.
     */
    override fun parseFailure(error: String) {

        stopSpinner();

        mActivity?.let{

            it.runOnUiThread {
                if (error == "Server Error") {
                    val builder = AlertDialog.Builder(it.window.context)
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.generic_error);
                    builder.setPositiveButton(it.window.context.getString(R.string.ok)) { dialog, id ->
                        NavigateTo(Fragments.Login_Fragment);
                    }
                    builder.show();
                } else {
                    it.window.context.showAlert(R.string.app_name, R.string.nomatchinginvoices);
                }

            }

        }

    }

    private fun CancelCalendar(){

        calendarLayout?.visibility = View.GONE;

    }

    /**
     * month is zero-based, as GregorianCalendar expects. Example for the start date: if the end
     * was 2 days before the new start it becomes the start; if it was 40 days after, it becomes
     * start plus 31; an end equal to the start or within 31 days is kept.
     */
    private fun CloseCalendar(year: Int, month: Int, day: Int){

        val gregDate = GregorianCalendar(year, month, day);

        val newDate : Date = gregDate.time;

        log.Log(newDate.toString())

        if (currentlySelectedCalendar == 1){

            // Keep the end date no earlier than the new start date and at most 31 days after it
            startDateValue = outgoingDateFormat.format(newDate);
            val end : Date = outgoingDateFormat.parse(endDateValue);
            var latestEnd = Date(newDate.time);
            latestEnd = getThisDatePlus31(latestEnd);

            // Dates are compared in milliseconds; both come from midnight of a day, so equal days
            // match exactly and fall through both branches.
            if (end.time < newDate.time){

                endDateValue = outgoingDateFormat.format(newDate)

            } else if (latestEnd < end){
                endDateValue = outgoingDateFormat.format(latestEnd);
            }

        } else {
            // The end date is stored without checking it here; its limits come from the date range
            // PopCalendar sets on the end-date dialog.
            endDateValue = outgoingDateFormat.format(newDate);
        }

        // Labels are redrawn from the stored strings, and the inline calendar layout is hidden.
        setSelectedDates();

        calendarLayout?.visibility = View.GONE;


    }

    override fun onDateSet(
        dialog: CalendarDatePickerDialogFragment?,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int
    ) {
        CloseCalendar(year, monthOfYear, dayOfMonth);
    }

    /**
     * Calendar.add rolls over month and year ends and keeps the time of day, in the default time
     * zone; a new Date is returned, so the argument is not changed.
     */
    fun getThisDatePlus31(theDate: Date): Date{

        val c = Calendar.getInstance()
        c.time = theDate
        c.add(Calendar.DATE, 31)

        return Date(c.timeInMillis);
    }

    /**
     * The start dialog allows no day after today. The end dialog allows days from the start date
     * through start plus 31 days, cut down to now when that falls in the future. Both dialogs
     * preselect the date currently stored for that field.
     */
    private fun PopCalendar(selectedCalendar: Int){

        var now: Date = Date();
        var cal = Calendar.getInstance();
        var startDate : Date = outgoingDateFormat.parse(startDateValue);
        var endDate : Date = outgoingDateFormat.parse(endDateValue);
        var today = MonthAdapter.CalendarDay();
        var earliestEnd = MonthAdapter.CalendarDay(startDate.time);
        var latestEnd = MonthAdapter.CalendarDay(getThisDatePlus31(startDate).time);

        // The end date may be at most 31 days after the start date and never in the future
        if (latestEnd.getDateInMillis() > Date().time){
            latestEnd = MonthAdapter.CalendarDay(Date().time);
        }

        when(selectedCalendar){

            1 -> {
                currentlySelectedCalendar = 1;

                outgoingDateFormat.parse(startDateValue);

                // Keeps the inline CalendarView on the same date as the dialog.
                calendar?.date = startDate.time;

                cal.time = startDate;

                val theDatePicker = CalendarDatePickerDialogFragment()
                        .setOnDateSetListener(this)
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .setPreselectedDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
                        .setDoneText(mActivity?.getString(R.string.done))
                        .setDateRange(null, today)
                        .setCancelText(mActivity?.getString(R.string.cancel))
                        .setHeaderText(mActivity?.getString(R.string.start_date))
                        .setThemeCustom(R.style.MyCustomBetterPickersDialogs)

                // The activity is asserted non-null, so this throws if the fragment is detached;
                // both dialogs use the tag "A".
                theDatePicker.show(mActivity!!.getSupportFragmentManager(), "A");

            }

            2 -> {
                currentlySelectedCalendar = 2;

                outgoingDateFormat.parse(endDateValue);

                calendar?.date= endDate.time;

                cal.time = endDate;

                val theDatePicker = CalendarDatePickerDialogFragment()
                        .setOnDateSetListener(this)
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .setPreselectedDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
                        .setDoneText(mActivity?.getString(R.string.done))
                        .setDateRange(earliestEnd, latestEnd)
                        .setCancelText(mActivity?.getString(R.string.cancel))
                        .setHeaderText(mActivity?.getString(R.string.end_date))
                        .setThemeCustom(R.style.MyCustomBetterPickersDialogs)

                theDatePicker.show(mActivity!!.getSupportFragmentManager(), "A");
            }

        }
    }

    /**
     * Each resume shows the range view, hides the calendar layout and redraws the labels from the
     * stored strings.
     */
    override fun onResume() {

        super.onResume();

        dateChooser?.visibility = View.VISIBLE;
        calendarLayout?.visibility = View.GONE;

        setSelectedDates();

    }

}

/**
 * betterpickers 3.1.0 has no header setter: the label goes on its header view (the day-of-week
 * line, in the layouts that have it) once the dialog's view exists; picking a day replaces it.
 */
private fun CalendarDatePickerDialogFragment.setHeaderText(text: String?) = apply {
    // The dialog fragment itself is the lifecycle owner, so the label is set again for every new
    // view lifecycle (non-null owner), and the observer is removed when the fragment is destroyed.
    viewLifecycleOwnerLiveData.observe(this) { owner ->
        if (owner != null) view?.findViewById<TextView>(R.id.date_picker_header)?.text = text
    }
}
