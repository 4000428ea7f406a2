/*
 * Pairs an image URL with its dimensions, so it can be built without arguments.
 */
package com.ixlavio.kinesis.models.marketing

data class MarketingImage(
    var url: String = "",
    var dimensions: MarketingImageDimensions = MarketingImageDimensions()
)
