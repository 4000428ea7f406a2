package com.ixlavio.kinesis.helpermethods

import okhttp3.MediaType
import org.json.JSONObject

import java.net.URLEncoder

//region Media Types
val MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=UTF-8")!!
/**
 * The non-null assertion makes startup fail if a media type string cannot be parsed.
 */
val MEDIA_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8")!!
//endregion

/**
 * Form body of the params, e.g. {"a": "1 2", "b": "x"} gives "a=1+2&b=x".
 */
fun getPostDataString(params : Map<String, String>) : String
{
    return params.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
}

/**
 * JSON object body of the params, every value as a string.
 */
fun getPostJSONString(params : Map<String, String>) : String
{
    return JSONObject(params).toString()
}

@JvmName("getPostJSONStringOf")
fun Map<String, String>.getPostJSONString() : String
{
    return getPostJSONString(this)
}
