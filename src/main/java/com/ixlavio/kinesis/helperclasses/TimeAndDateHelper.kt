package com.ixlavio.kinesis.helperclasses

import android.content.Context
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.helpermethods.dateToReadableString

import java.text.ParseException
import java.text.SimpleDateFormat

class TimeAndDateHelper {

    /**
     * The text of a date preset: 11 today, 12 yesterday, 13 the previous 7 days, 14 the previous
     * 30 days; any other id reads as 7 days.
     */
    fun getReadableRange(rangeID: Int): Int = when (rangeID) {
        11 -> R.string.today
        12 -> R.string.yesterday
        14 -> R.string.wrd_previous30days_label
        else -> R.string.wrd_previous7days_label
    }

    /**
     * A report's "yyyy-MM-dd" date in the user's date format; text in any other form is shown as
     * it came.
     */
    fun getDateFromReport(date: String, context: Context): String = try {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. parse
        // reads only the leading date, so text after "yyyy-MM-dd" is ignored instead of failing.
        dateToReadableString(SimpleDateFormat("yyyy-MM-dd").parse(date), context)
    } catch (e: ParseException) {
        date
    }

    companion object {
        /**
         * A single shared instance. The class holds no state.
         */
        @JvmField val instance = TimeAndDateHelper()
        fun getInstance() = instance
    }
}
