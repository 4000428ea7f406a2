/*
 * Holds a list of marketing results, empty until one is added.
 */
package com.ixlavio.kinesis.models.marketing

data class MarketingBody(
    var results: ArrayList<MarketingResults> = ArrayList()
)
