/*
 * Groups invoice list items with a success flag and detail text.
 */
package com.ixlavio.kinesis.models.invoicemodels

import java.util.ArrayList

data class BaseInvoiceList(
    var results: ArrayList<InvoiceListItem> = arrayListOf(),
    var success: Boolean = false,
    var detail: String = ""
)
