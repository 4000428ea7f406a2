/*
 * On creation, builds one analytics Tracker from the app_tracker_analytics XML configuration, and
 * hands that same Tracker out to every caller.
 */
package com.ixlavio.kinesis.application

import androidx.multidex.MultiDexApplication

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.ixlavio.kinesis.R

class KinesisApplication : MultiDexApplication()
{
    private lateinit var sAnalytics: GoogleAnalytics
    private lateinit var sTracker: Tracker

    override fun onCreate()
    {
        super.onCreate()
        sAnalytics = GoogleAnalytics.getInstance(this)
        sTracker = sAnalytics.newTracker(R.xml.app_tracker_analytics)
    }

    /**
     * Valid only after onCreate has run, because reading the lateinit tracker before then throws.
     */
    @Synchronized
    fun getDefaultTracker(): Tracker
    {
        return sTracker
    }
}
