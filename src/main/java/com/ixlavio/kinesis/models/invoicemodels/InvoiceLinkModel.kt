/*
 * Pairs an invoice URL string with a success flag.
 */
package com.ixlavio.kinesis.models.invoicemodels

data class InvoiceLinkModel(
    var invoice_url: String = "",
    var success: Boolean = false
)
