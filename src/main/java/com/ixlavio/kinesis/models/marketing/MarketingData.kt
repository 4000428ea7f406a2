/*
 * Groups title texts, page texts and one background image, all empty by default.
 */
package com.ixlavio.kinesis.models.marketing

data class MarketingData(
    var title: ArrayList<MarketingText> = ArrayList(),
    var page_text: ArrayList<MarketingText> = ArrayList(),
    var background_image: MarketingImage = MarketingImage()
)
