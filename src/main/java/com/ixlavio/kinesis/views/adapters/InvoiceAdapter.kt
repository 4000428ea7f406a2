package com.ixlavio.kinesis.views.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.common.LoggingService
import com.ixlavio.kinesis.models.invoicemodels.InvoiceListItem
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Locale

/**
 * Shows each InvoiceListItem as a row of date, number and amount, inflated from
 * R.layout.invoice_list.
 */
class InvoiceAdapter(private val mActivity: Activity, values: List<InvoiceListItem>) : ArrayAdapter<InvoiceListItem>(mActivity, R.layout.invoice_list, values) {

    /** Format of the outgoing date */
    private var outgoingDateFormat = SimpleDateFormat("dd/MM/yyyy")
    private val incomingDateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Used only when yyyy-MM-dd is skipped or throws.
     */
    private val incomingDateFormat2 = SimpleDateFormat("dd-MM-yyyy")

    /**
     * Caches the three TextViews on the row's tag so a recycled row does not look them up again.
     */
    class ViewHolder {
        var invoiceDate: TextView? = null
        var invoiceNumber: TextView? = null
        var invoiceAmount: TextView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // reuse views
        var convertView = convertView
        if (convertView == null) {
            // brand new
            convertView = mActivity.layoutInflater.inflate(R.layout.invoice_list, null)

            // set up the ViewHolder
            val viewHolder = ViewHolder()
            viewHolder.invoiceDate = convertView!!.findViewById<View>(R.id.invoice_date) as TextView
            viewHolder.invoiceNumber = convertView!!.findViewById<View>(R.id.invoice_number) as TextView
            viewHolder.invoiceAmount = convertView!!.findViewById<View>(R.id.invoice_amount) as TextView

            // store the holder with the view
            convertView!!.tag = viewHolder
        }

        // invoice item based on the position
        val invoice = getItem(position)

        // get the ViewHolder back to get fast access to the TextViews
        val holder = convertView!!.tag as ViewHolder

        // get the date from api
        val theDate = invoice!!.invoice_date
        // SimpleDateFormat is lenient by default, so "05-03-2021" could be taken by yyyy-MM-dd as
        // year 5. The third-character check below sends strings shaped like dd-MM-yyyy straight to
        // the second pattern. Strings of three characters or fewer skip the first pattern as well.
        var parsed = false

        // get correct format
        // This is rebuilt on every row from the dateformat string resource with "/yyyy" added, so
        // the resource sets the order of day and month.
        outgoingDateFormat = SimpleDateFormat(mActivity.resources?.getString(R.string.dateformat) + "/yyyy")

        LoggingService.sharedService.Log("Parsing the date: " + theDate)

        // check if date conforms to standard api format yyyy-mm-dd
        if (theDate.length > 3 && theDate[2].toString() != "-") {
            // try to format the incoming date
            try {
                LoggingService.sharedService.Log("Attempting: " + incomingDateFormat.toPattern())
                val parsedDate = incomingDateFormat.parse(theDate)
                //should work if our date is in correct format and correctly parsed, otherwise will return with the raw string
                holder.invoiceDate?.text = outgoingDateFormat.format(parsedDate)
                // This is set only after formatting succeeds, so the dd-MM-yyyy attempt runs only
                // when the first pattern failed or was skipped.
                parsed = true

                LoggingService.sharedService.Log(incomingDateFormat.toPattern() + " succeeded")
            } catch (pe: Exception) {
                LoggingService.sharedService.Log(incomingDateFormat.toPattern() + " failed")
            }
        }

        //check if could not parse date from standard format yyyy-mm-dd
        if (!parsed) {
            //try with 2nd date format
            try {
                LoggingService.sharedService.Log("Attempting: " + incomingDateFormat2.toPattern())
                val parsedDate = incomingDateFormat2.parse(theDate)

                // should work if our date is in correct format and correctly parsed, otherwise will return with the raw string
                holder.invoiceDate?.text = outgoingDateFormat.format(parsedDate)

                LoggingService.sharedService.Log(incomingDateFormat2.toPattern() + " succeeded")

            } catch (pe2: Exception) {
                LoggingService.sharedService.Log(incomingDateFormat2.toPattern() + " failed")
                // set to raw theDate. All date formats failed.
                holder.invoiceDate?.text = theDate
            }
        }

        holder.invoiceNumber?.text = invoice!!.invoice_no

        // safe default before we try to localise
        val currentLocale = Locale.getDefault()
        // The default locale is switched to Locale(invoice_currency) and always put back in
        // finally. A non-numeric amount such as "12,50", or a currency code that is not a valid
        // ISO code, shows the amount as "£12,50".
        try {
            // set to the curency from invoice
            Locale.setDefault(Locale(invoice!!.invoice_currency))

            // get the currency value in
            val localisedCost = invoice!!.invoice_amount.toDouble()

            // get instance
            val currencyFormatter = NumberFormat.getCurrencyInstance(Locale(invoice!!.invoice_currency))
            // The currency comes from the invoice's code rather than from the locale, so the
            // symbol follows invoice_currency.
            currencyFormatter.currency = Currency.getInstance(invoice!!.invoice_currency)

            holder.invoiceAmount?.text = currencyFormatter.format(localisedCost)
        } catch (nfe: IllegalArgumentException) {
            // simply set amount and do not localise
            holder.invoiceAmount?.text = "£" + invoice!!.invoice_amount
        } finally {
            // reset to default locale
            Locale.setDefault(currentLocale)
        }

        return convertView
    }
}
