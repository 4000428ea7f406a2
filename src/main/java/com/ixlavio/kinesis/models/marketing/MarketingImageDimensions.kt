/*
 * Width and height as floats, both zero until set.
 */
package com.ixlavio.kinesis.models.marketing

data class MarketingImageDimensions(
    var width: Float = 0f,
    var height: Float = 0f
)
