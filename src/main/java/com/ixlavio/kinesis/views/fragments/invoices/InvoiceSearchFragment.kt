/*
 * Builds an invoice search form whose mode comes from InvoiceHelper's chosenSearchType, which
 * InvoiceSearchByFragment sets before navigating here. onCreateView finds the views, fills the
 * month and year spinners and calls setUpSearch, which sets the header, hint and date-picker
 * visibility for that mode. searchIt reads the same shared type to build the request parameters
 * and posts them with networkCall set to Search_Invoices. parseSuccess stores the parsed
 * BaseInvoiceList in InvoiceHelper and navigates to the latest-invoices view. parseFailure shows
 * an alert instead, and a "Server Error" message sends the user to the login fragment.
 */
package com.ixlavio.kinesis.views.fragments.invoices

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.common.LoggingService
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.helperclasses.InvoiceHelper
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.helpermethods.getPostJSONString
import com.ixlavio.kinesis.helpermethods.showAlert
import com.ixlavio.kinesis.models.invoicemodels.BaseInvoiceList
import java.io.UnsupportedEncodingException
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 *
 * Lets the user search invoices by amount, month or invoice number
 *
 */
class InvoiceSearchFragment : BaseFragment() {

    /**
     * Container for the month and year spinners, made visible only in month mode by setUpSearch.
     */
    private var theDatePicker: LinearLayout? = null

    /**
     * Holds values 1 to 12, each shown as a short month name, so the value is a one-based month
     * number.
     */
    var monthSpinner: NumberPicker? = null
    var yearSpinner: NumberPicker? = null

    private var theSearchButton: TextView? = null
    private var searchField: EditText? = null

    private var header: TextView? = null

    // Interface elements
    private var picker: DatePicker? = null
    /**
     * Set only by setCurrentDate in month mode and null otherwise, so updateTextField does nothing
     * outside that mode.
     */
    private var theCurrentDateAsCalendar: Calendar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_invoice_search_page, container, false)

        header = rootView?.findViewById<TextView>(R.id.searchtypetext) as TextView

        this.theSearchButton = rootView.findViewById<TextView>(R.id.searchbutton) as TextView
        this.theSearchButton!!.setOnClickListener {
            searchIt()
        }
        this.searchField = rootView?.findViewById<EditText>(R.id.searchedittext) as EditText

        // The action id is masked to keep only the IME action bits, so pressing Done both submits
        // the search and hides the keyboard. Returning true consumes every editor action.
        this.searchField?.setOnEditorActionListener { v, actionId, event ->
            var intActionId = actionId and EditorInfo.IME_MASK_ACTION
            LoggingService.sharedService.Log(intActionId.toString())

            if (intActionId == EditorInfo.IME_ACTION_DONE) {
                searchIt()
                closeKB()
            }
            true
        }
        // The match ignores case. On other devices the field accepts only digits, comma and
        // period.
        if (!android.os.Build.MANUFACTURER.contains("samsung", true))
            searchField?.keyListener = DigitsKeyListener.getInstance("0123456789,.")

        val monthNames = DateFormatSymbols().shortMonths

        monthSpinner = rootView.findViewById<NumberPicker>(R.id.month_spinner)
        val calendar = Calendar.getInstance()

        monthSpinner?.minValue = 1
        monthSpinner?.maxValue = 12
        monthSpinner?.displayedValues = monthNames
        // Calendar.MONTH is zero-based while the spinner starts at 1, so March (2) becomes 3.
        monthSpinner?.value = calendar.get(Calendar.MONTH) + 1

        val years = ArrayList<String>()
        val maxYear = calendar.get(Calendar.YEAR)
        // The year spinner spans the current year and the ten before it, eleven values, and starts
        // on the current year.
        val minYear = maxYear - 10

        yearSpinner = rootView?.findViewById<NumberPicker>(R.id.year_spinner)
        yearSpinner?.minValue = minYear
        yearSpinner?.maxValue = maxYear
        yearSpinner?.value = maxYear

        // Keep the keyboard from editing the spinner values
        monthSpinner?.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        yearSpinner?.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS

        this.theDatePicker = rootView?.findViewById<LinearLayout>(R.id.thedatepicker) as LinearLayout

        this.picker?.setOnTouchListener(View.OnTouchListener { v, event ->

            updateTextField()
            false
        })

        // Has to run after the view lookups above, because it writes to header, searchField and
        // theDatePicker.
        setUpSearch()

        return rootView
    }

    /**
     * Uses the search field's window token to hide the keyboard, and does nothing when mActivity
     * is null.
     */
    fun closeKB() {
        mActivity?.let {
            val inputManager: InputMethodManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager?.hideSoftInputFromWindow(searchField?.windowToken, 0)
        }
    }

    /**
     * Copies the picker's year and month into the stored calendar, then shows them in the field in
     * formatCalendar's "Mon YYYY" form.
     */
    private fun updateTextField() {
        if (theCurrentDateAsCalendar != null) {
            theCurrentDateAsCalendar?.set(Calendar.YEAR, picker!!.year)
            theCurrentDateAsCalendar?.set(Calendar.MONTH, picker!!.month)
            searchField?.setText(formatCalendar(theCurrentDateAsCalendar!!))
        }
    }

    /**
     * Clears params first so fields from an earlier search don't carry over. The customer id goes
     * into every request, whatever the mode.
     */
    private fun searchIt() {
        startSpinner()
        params.clear()

        params.put("customer", SettingHelper.getInstance().readString(SettingsConstants.SettingsKeys.Customer_ID))

        when (InvoiceHelper.getInstance().chosenSearchType) {
            Fragments.Invoice_Search_By_Amount -> {
                params.put("search_type", "amount")
                params.put("amount", searchField?.text.toString())
            }
            Fragments.Invoice_Search_By_Month -> {

                // A null month spinner falls back to 1. Month 3 with a four-digit year gives
                // "3-YYYY", six characters, which is padded to "03-YYYY". Month 11 gives seven
                // characters and is left as is.
                var monthOfYear = "" + (monthSpinner?.value?: 1) + '-' + yearSpinner?.value

                if (monthOfYear.length == 6) {
                    monthOfYear = "0" + monthOfYear
                }

                params.put("search_type", "month")
                params.put("month", monthOfYear)
            }
            Fragments.Invoice_Search_By_Invoice_Number -> {
                params.put("search_type", "invoice_no")
                params.put("invoice_no", searchField?.text.toString())
            }
            else -> {}
        }

        try {
            val theJSON = getPostJSONString(params)
            // Set before the post so that parseSuccess recognises the reply as a search result.
            this.networkCall = NetworkCalls.Search_Invoices
            this.PostNetworkRequest(urlConstructor.FindInvoiceBy(), MEDIA_TYPE_JSON, theJSON)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return
    }

    /**
     * Hides the date picker and clears the field first, so only month mode shows the picker and no
     * text is left from another mode.
     */
    private fun setUpSearch() {
        theDatePicker?.visibility = View.GONE
        searchField?.setText("")

        when (InvoiceHelper.getInstance().chosenSearchType) {
            Fragments.Invoice_Search_By_Amount -> {
                header?.setText(R.string.invoiceamount)
                searchField?.setHint(R.string.invoiceamount)
            }
            Fragments.Invoice_Search_By_Month -> {
                setCurrentDate()
                header?.setText(R.string.invoicemonth)
                searchField?.setHint(R.string.invoicemonth)
                theDatePicker?.visibility = View.VISIBLE
            }
            Fragments.Invoice_Search_By_Invoice_Number -> {
                header?.setText(R.string.invoicenumbersearch)
                searchField?.setHint(R.string.invoicenumbersearch)
            }
            else -> {
                header?.setText("Nothing here... " + InvoiceHelper.getInstance().chosenInvoiceSearch.name)
            }
        }
    }

    /**
     * Seeds the calendar with the current time, which makes updateTextField active.
     */
    private fun setCurrentDate() {
        val date = Date()
        theCurrentDateAsCalendar = Calendar.getInstance()
        theCurrentDateAsCalendar?.time = date
    }

    /**
     * Short month name in the default locale, followed by the year, for example "Mar YYYY".
     */
    private fun formatCalendar(theDate: Calendar): String {
        return theDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + theDate.get(Calendar.YEAR)
    }

    /**
     * Stops the spinner and posts the alert to the activity's UI thread. Only the exact string
     * "Server Error" gives the dialog whose OK button goes to Login_Fragment. Any other message
     * shows the no-matching-invoices alert.
     */
    override fun parseFailure(error: String) {
        stopSpinner()

        mActivity?.let {
            it.runOnUiThread {

                if (error == "Server Error") {
                    AlertDialog.Builder(it.window.context)
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.generic_error)
                            .setPositiveButton(it.window.context.getString(R.string.ok), { dialog, which ->
                                NavigateTo(Fragments.Login_Fragment)
                            }).show()
                }
                else {
                    showAlert(it.window.context, R.string.app_name, R.string.nomatchinginvoices)
                }
            }
        }
    }

    // A 400 (e.g. an empty or unreadable entry) gives the same alert as any other failure
    override fun parseSuccessfulFailure(response: String) = parseFailure(response)

    /**
     * Logs the raw reply, then deserializes it with gson only for the Search_Invoices call. The
     * list is stored in InvoiceHelper before the UI-thread navigation to the latest-invoices view.
     */
    override fun parseSuccess(response: String) {
        log.LogLongEntry(response)
        stopSpinner()
        if (this.networkCall == NetworkCalls.Search_Invoices) {
            InvoiceHelper.getInstance().theInvoiceList = gson.fromJson(response, BaseInvoiceList::class.java)
            mActivity?.runOnUiThread {
                NavigateTo(Fragments.Invoice_View_Latest_Invoices)
            }
        }
    }

    companion object {
        /**
         * Stores the index in fragmentID and also puts its enum ordinal into the arguments bundle
         * under "index".
         */
        fun newInstance(index: Fragments): InvoiceSearchFragment {
            val fragment = InvoiceSearchFragment()
            val args = Bundle()
            fragment.fragmentID = index
            args.putInt("index", index.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
