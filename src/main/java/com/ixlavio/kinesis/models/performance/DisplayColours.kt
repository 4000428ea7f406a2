package com.ixlavio.kinesis.models.performance

import com.google.gson.annotations.SerializedName
import com.ixlavio.kinesis.R

/**
 * Strong and light colours of a score or severity row, as hex text and as colour resources.
 */
data class DisplayColours(
        @SerializedName("strong")
        var strong: String = "#9E9E9E",
        @SerializedName("light")
        var light: String = "#EEEEEE",
        var strongInt: Int = R.color.score_none_strong,
        var lightInt: Int = R.color.score_none_light
)
