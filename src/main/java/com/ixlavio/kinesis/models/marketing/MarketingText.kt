/*
 * Wraps a single text string, which is empty by default.
 */
package com.ixlavio.kinesis.models.marketing

data class MarketingText(
    var text: String = ""
)
