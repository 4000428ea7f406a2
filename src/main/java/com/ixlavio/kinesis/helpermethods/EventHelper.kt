/*
 * Turns driver event data into display resources. Event text is matched to a numeric event code.
 * The codes 13, 52, 51, 99 and 11 each map to a label string, an icon and a short title, and any
 * other code falls back to the moving state. Score text is parsed to a number and placed in a
 * colour band, which EventScoreToColour resolves to a colour through the band's strong colour
 * resource. Idling durations in seconds are formatted as minutes and seconds, or as hours, minutes
 * and seconds.
 */
package com.ixlavio.kinesis.helpermethods

import android.content.Context
import androidx.core.content.ContextCompat

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.common.LoggingService
import com.ixlavio.kinesis.models.performance.DisplayColours

/**
 * Return a string, which will be one of the types below
 */
fun getEventName(context: Context?, event : String) : String
{
    // Without a context no string can be resolved, so the event text is handed back unchanged.
    if (context != null)
    {
        var theID : Int = R.string.wrd_moving

        // The first matching branch wins and matching ignores case, so branch order matters:
        // "Harsh Braking" hits the "rak" branch and becomes code 52, while text matching no branch
        // gets the moving label.
        when(true)
        {
            //speeding
            event.contains("peed", true) -> {
                theID = getEventType(13)
            }
            //harsh braking
            event.contains("rak", true) -> {
                theID = getEventType(52)
            }
            //harsh acceleration
            event.contains("cce", true) -> {
                theID = getEventType(51)
            }
            //idling
            event.contains("dl", true) -> {
                theID = getEventType(11)
            }

            //harsh cornering
            event.contains("orner", true) -> {
                theID = getEventType(99)
            }

            else -> theID = R.string.wrd_moving
        }

        LoggingService.sharedService.Log("Given " + event + " - Found state: " + context.getString(theID))

        return context.getString(theID)
    }
    else
    {
        return event //return the default
    }
}

fun GetIdlingScore(idlingDuration : String) : String
{
    //Convert a string to int
    if (idlingDuration.equals("-", true))
    {
        return "-"
    }

    val totalSecondsInt : Int = convertToInt(idlingDuration)

    if (totalSecondsInt == 0)
    {
        return "00:00"
    }

    // For example, 125 seconds gives 2 minutes with 5 left over, shown as "02:05"; 3725 seconds
    // gives 62 minutes, so the hours branch shows "01:02:05".
    val totalMinutesInt = totalSecondsInt / 60
    val remainderInt = totalSecondsInt - (totalMinutesInt * 60)

    //1 - Handle mintes

    if (totalMinutesInt < 60)
    {
        return bloatAnInt(totalMinutesInt) + ":" + bloatAnInt(remainderInt)
    }
    else
    {
        //2 - Handle mintes / hrs
        val hours = totalMinutesInt / 60
        val remainderMinutes = totalMinutesInt - (60 * hours)

        return bloatAnInt(hours) + ":" + bloatAnInt(remainderMinutes) + ":" + bloatAnInt(remainderInt)
    }
}

/**
 * Pads only one-digit values with a leading zero; longer values pass through as they are, so 125
 * hours stays "125".
 */
private fun bloatAnInt(theInt : Int) : String
{
    var theIntString = theInt.toString()

    //Padd with leading zero
    if (theIntString.length == 1)
    {
        theIntString = "0$theIntString"
    }

    return theIntString
}


/**
 * Codes outside the five listed ones give the moving label, the same fallback getEventName uses
 * for unmatched text.
 */
fun getEventType(event : Int) : Int
{
    var retVal: Int

    when (event)
    {

        13 -> retVal = R.string.wrd_speeding
        52 -> retVal = R.string.wrd_braking
        51 -> retVal = R.string.accelerating_events_short
        99 -> retVal = R.string.wrd_cornering
        11 -> retVal = R.string.wrd_idle
        else -> retVal = R.string.wrd_moving
    }

    return retVal
}


fun iconForEvent(event : Int) : Int
{
    when(event)
    {
        13 -> return R.drawable.ic_speeding_hero
        99 -> return R.drawable.ic_harshcornering_hero
        51 -> return R.drawable.ic_harshacceleration_hero
        52 -> return R.drawable.ic_harshbraking_hero
        11 -> return R.drawable.idling_icon
        else -> return R.drawable.speeding_icon
    }

}

fun shortTitleForEvent(event : Int) : Int
{
    when(event)
    {
        13 -> return R.string.speeding_events_short
        99 -> return R.string.wrd_cornering
        51 -> return R.string.accelerating_events_short
        52 -> return R.string.braking_events_short
        11 -> return R.string.idling_events_short
        else -> return R.string.wrd_moving
    }
}

fun titleForEvent(event : Int) : Int
{
    return R.string.event_list
}

/**
 * Score text as a number; text that is not a number gives -1.
 */
fun EventScoreToInt(score : String) : Int
{
    // Trims and parses as a decimal, then truncates toward zero, so " 87.9 " gives 87, and "-" or
    // an empty string gives -1.
    return score.trim().toDoubleOrNull()?.toInt() ?: -1
}

/**
 * Colours of a score band: below 0 idling, 80 to 100 good, 60 to 79 fair, 0 to 59 poor, above 100 no score.
 */
fun EventScoreToColourObject(score : Int) : DisplayColours
{
    // Branch order matters. Negatives, including the -1 from unparsed text, take the idling
    // colours. Above 100 is tested before 80, so 120 gets the default colours instead of good, and
    // 75 falls through to fair.
    return when
    {
        score < 0 -> DisplayColours("#F57F17", "#FFF59D", R.color.idle_strong, R.color.idle_light)
        score > 100 -> DisplayColours()
        score >= 80 -> DisplayColours("#2E7D32", "#C8E6C9", R.color.score_good_strong, R.color.score_good_light)
        score >= 60 -> DisplayColours("#FFA000", "#FFECB3", R.color.score_fair_strong, R.color.score_fair_light)
        else -> DisplayColours("#C62828", "#FFCDD2", R.color.score_poor_strong, R.color.score_poor_light)
    }
}

fun EventScoreToColour(context : Context, score : Int) : Int
{
    // The band's strong colour resource is resolved against the context, so the result is a colour
    // value, not a resource id.
    return ContextCompat.getColor(context, EventScoreToColourObject(score).strongInt)
}

fun EventScoreToColour(context : Context, score : String) : Int
{
    return EventScoreToColour(context, EventScoreToInt(score))
}
