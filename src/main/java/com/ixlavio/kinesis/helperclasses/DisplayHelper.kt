package com.ixlavio.kinesis.helperclasses

import android.app.Activity

/**
 * Screen size and density, filled once per launch by the first screen that finds it
 * uninitialised; until then sizes are scaled by 1.
 */
class DisplayHelper {
    /**
     * Screens check this so updateDisplaySettings runs only once.
     */
    var screenInitialised = false
    var screenWidth = 0
    /**
     * At scale 1, scaleIt returns the size unchanged.
     */
    private var scale = 1f

    fun updateDisplaySettings(activity: Activity) {
        val metrics = activity.resources.displayMetrics
        screenWidth = metrics.widthPixels
        scale = metrics.density
        screenInitialised = true
    }

    fun getScreenScale(): Float = scale

    /**
     * Density-independent units to pixels, rounded: 10 at density 2.625 gives 26.
     */
    fun scaleIt(size: Int): Int = (size * scale + 0.5f).toInt()

    companion object {
        @JvmField val instance = DisplayHelper()
        fun getInstance() = instance
    }
}
