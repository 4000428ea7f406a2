package com.ixlavio.kinesis.models.marketing

// Data Classes
data class MarketingBase(
    var refs: ArrayList<MarketingRefs> = ArrayList()
)
