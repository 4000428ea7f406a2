/*
 * Holds one invoice's number, date, amount and currency, all kept as strings.
 */
package com.ixlavio.kinesis.models.invoicemodels

data class InvoiceListItem(
    var invoice_no: String = "",
    var invoice_date: String = "",
    var invoice_amount: String = "",
    var invoice_currency: String = ""
)
