package com.ixlavio.kinesis.views.adapters

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.common.LoggingService
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Locale

/**
 * A row view that inflates invoice_list into itself and is filled through populate.
 */
class InvoiceListCell: LinearLayout {

    private val date: TextView
    private val number: TextView
    private val amount: TextView

    /** Format of the outgoing date */
    private var outgoingDateFormat = SimpleDateFormat("dd/MM/yyyy")
    private val incomingDateFormat = SimpleDateFormat("yyyy-MM-dd").apply { isLenient = false }
    private val incomingDateFormat2 = SimpleDateFormat("dd-MM-yyyy")

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0)
            : super(context, attrs, defStyle, defStyleRes) {

        // Inflate the view from XML
        val v = LayoutInflater.from(context).inflate(R.layout.invoice_list, this, false)
        orientation = HORIZONTAL

        // get views
        date = v.findViewById(R.id.invoice_date)
        number = v.findViewById(R.id.invoice_number)
        amount = v.findViewById(R.id.invoice_amount)

        // add the new view
        addView(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun populate(theNumber: String, theDate: String, theAmount: String, theCurrency: String) {

        number.text = theNumber
        // failed is set only when yyyy-MM-dd throws. That pattern is strict, so "05-03-2021" fails
        // it and is read as dd-MM-yyyy. If dd-MM-yyyy also throws, the raw string is shown.
        var failed = false

        // get correct format
        outgoingDateFormat = SimpleDateFormat(resources.getString(R.string.dateformat) + "/yyyy")

        LoggingService.sharedService.Log("Parsing the date: " + theDate)

        // check if date conforms to standard api format yyyy-mm-dd
        try {
            LoggingService.sharedService.Log("Attempting: " + incomingDateFormat)
            val parsedDate = incomingDateFormat.parse(theDate)
            //should work if our date is in correct format and correctly parsed, otherwise will return with the raw string
            date.text = outgoingDateFormat.format(parsedDate)

            LoggingService.sharedService.Log(incomingDateFormat.toString() + " succeeded")
        } catch (pe: Exception) {
            failed = true
            LoggingService.sharedService.Log(incomingDateFormat.toString() + " failed")
        }

        //check if could not parse date from standard format yyyy-mm-dd
        if (failed) {
            //try with 2nd date format
            try {
                LoggingService.sharedService.Log("Attempting: " + incomingDateFormat2)
                val parsedDate = incomingDateFormat2.parse(theDate)

                // should work if our date is in correct format and correctly parsed, otherwise will return with the raw string
                date.text = outgoingDateFormat.format(parsedDate)

                LoggingService.sharedService.Log(incomingDateFormat2.toString() + " succeeded")

            } catch (pe2: Exception) {
                LoggingService.sharedService.Log(incomingDateFormat.toString() + " failed")
                // set to raw theDate. All date formats failed.
                date.text = theDate
            }
        }

        // safe default before we try to localise
        val currentLocale = Locale.getDefault()
        // The default locale is swapped for formatting and always restored in finally. A
        // non-numeric amount or an unknown currency code falls back to "£" plus the raw text.
        try {
            // set to the curency from invoice
            Locale.setDefault(Locale(theCurrency))

            // get the currency value in
            val localisedCost = theAmount.toDouble()

            // get instance
            val currencyFormatter = NumberFormat.getCurrencyInstance(Locale(theCurrency))
            // The symbol follows theCurrency's code rather than the locale's own currency.
            currencyFormatter.currency = Currency.getInstance(theCurrency)

            amount.text = currencyFormatter.format(localisedCost)
        } catch (nfe: IllegalArgumentException) {
            // simply set amount and do not localise
            amount.text = "£" + theAmount
        } finally {
            // reset to default locale
            Locale.setDefault(currentLocale)
        }
    }

}
