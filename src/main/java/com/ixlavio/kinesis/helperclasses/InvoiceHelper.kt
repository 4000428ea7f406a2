package com.ixlavio.kinesis.helperclasses

import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.models.invoicemodels.BaseInvoiceList

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Carries the invoice screens' choices and last search result from one screen to the next. The
 * dates are "dd-MM-yyyy", as the date picker parses them, and start as today.
 */
class InvoiceHelper {
    var chosenInvoiceSearch = Fragments.Invoice_View_Latest_Invoices
    var chosenSearchType = Fragments.Invoice_Search_By_Amount
    var theInvoiceList = BaseInvoiceList()
    var reportInvoice = ""
    /**
     * Evaluated once, when the shared instance is created, so "today" is that day and not the day
     * the screen opens.
     */
    var startDate: String = SimpleDateFormat("dd-MM-yyyy").format(Date())
    /**
     * End starts equal to start, giving a one-day range.
     */
    var endDate: String = startDate

    companion object {
        @JvmField val instance = InvoiceHelper()
        fun getInstance() = instance
    }
}
