/*
 * Wraps a single ref string, which is empty by default.
 */
package com.ixlavio.kinesis.models.marketing

data class MarketingRefs(
    var ref: String = ""
)
