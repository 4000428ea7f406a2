package com.ixlavio.kinesis.helpermethods

import okhttp3.MediaType

//region Media Types
val MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=UTF-8")!!
/**
 * The non-null assertion makes startup fail if a media type string cannot be parsed.
 */
val MEDIA_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8")!!
//endregion
