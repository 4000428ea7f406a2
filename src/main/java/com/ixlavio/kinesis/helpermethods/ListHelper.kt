/*
 * Wraps a single string in a one-item list and reads back only the first item, giving "" for an
 * empty list.
 */
package com.ixlavio.kinesis.helpermethods

import java.util.ArrayList

fun createListFromString(theString : String) : ArrayList<String>
{
    val theList = ArrayList<String>()
    theList.add(theString)
    return theList
}

fun createStringFromList(theList : List<String>) : String
{
    if (theList.count() == 0)
    {
        return ""
    }
    else
    {
        return theList[0]
    }
}
