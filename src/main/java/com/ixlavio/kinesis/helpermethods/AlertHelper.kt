package com.ixlavio.kinesis.helpermethods

import android.app.AlertDialog
import android.content.Context

import com.ixlavio.kinesis.R

/**
 * Call to show basic alert box with OK button
 * Shows alert box
 */
fun showAlert(theContext : Context, header : String, body : String)
{
    // Any failure while building or showing the dialog is swallowed, so a caller gets no alert and
    // no error.
    try
    {
        AlertDialog.Builder(theContext)
                .setTitle(header)
                .setMessage(body)
                .setPositiveButton(theContext.getString(R.string.ok)) { _, _ -> }
                .show()
    }
    catch (exc : Exception) { }
}

/**
 * Call to show basic alert box with OK button
 * Shows alert box
 */
fun showAlert(theContext : Context, header : Int, body : Int)
{
    //Resolve the resources through the context so the alert uses the current language
    val headerText = theContext.getString(header)
    val bodyText = theContext.getString(body)

    // Delegates to the string overload, so both share the same OK button and swallowed failures.
    showAlert(theContext, headerText, bodyText)
}

@JvmName("showAlertOn")
fun Context.showAlert(header : Int, body : Int)
{
    showAlert(this, header, body)
}
