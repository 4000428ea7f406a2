package com.ixlavio.kinesis.helpermethods

import android.util.Patterns

/**
 * A null string becomes the empty string.
 */
fun UnNullString(theString : String?) : String
{
    return theString ?: ""
}

/**
 * A separate JVM name stops this from clashing with the top-level UnNullString, which compiles to
 * the same static signature.
 */
@JvmName("UnNullStringOf")
fun String?.UnNullString() : String
{
    return UnNullString(this)
}

/**
 * Joins two names with a space, e.g. "Sam" and "Sample" give "Sam Sample"; an empty part leaves no
 * extra space.
 */
fun concatStrings(first : String, second : String) : String
{
    // Two empty parts give the empty string.
    return "$first $second".trim()
}

fun isValidEmailAddress(email : String) : Boolean
{
    return Patterns.EMAIL_ADDRESS.matcher(email).matches()
}

/**
 * Text that is null or not a whole number gives the default.
 */
fun convertToInt(theString : String?, defaultValue : Int = 0) : Int
{
    // Whitespace is trimmed first, so " 12 " gives 12. "12.5" is not a whole number and gives the
    // default.
    return theString?.trim()?.toIntOrNull() ?: defaultValue
}

fun convertToLong(theString : String?, defaultValue : Long = 0L) : Long
{
    return theString?.trim()?.toLongOrNull() ?: defaultValue
}

fun convertToDouble(theString : String?, defaultValue : Double = 0.0) : Double
{
    return theString?.trim()?.toDoubleOrNull() ?: defaultValue
}
