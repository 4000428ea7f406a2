/*
 * Wraps one MarketingData, which defaults to a new empty instance.
 */
package com.ixlavio.kinesis.models.marketing

data class MarketingResults(
    var data: MarketingData = MarketingData()
)
