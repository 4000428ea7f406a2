// Stand-in for EggRating: a dialog that asks for one to five stars and hands the chosen rating to
// the caller of showAlertRateUS; with try-again set it also offers "Later".
package com.eggdigital.android.eggrating

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

class EggRating(private var context: Context) {
    private val mConfiguration = Configuration()

    fun initial(activity: Activity) {
        context = activity
    }

    fun getmConfiguration(): Configuration = mConfiguration

    fun showAlertRateUS(onRating: (Float) -> Unit) {
        val builder = AlertDialog.Builder(context)
            .setTitle("Rate us")
            .setItems(Array(5) { "★".repeat(it + 1) }) { _, which -> onRating(which + 1f) }
        if (mConfiguration.tryAgain) builder.setNegativeButton("Later", null)
        builder.show()
    }

    class Configuration {
        internal var tryAgain = false

        fun setmTryAgain(tryAgain: Boolean) {
            this.tryAgain = tryAgain
        }
    }

    interface OnSelectCallBack {
        fun onPositive(tag: String)

        fun onNegative(tag: String)
    }
}
