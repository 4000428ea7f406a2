/*
 * Drives a fingerprint prompt by listening for scans and keeping an icon and status text in step
 * with each authentication event. A caller starts it with startListening and ends it with
 * stopListening. Errors, help and failures show a warning that reverts to the touch-sensor hint
 * after a timeout. A success shows a check mark and then reports through Callback after a short
 * delay.
 */
package com.ixlavio.kinesis.fingerprint

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import com.ixlavio.kinesis.R

class FingerprintController(
    private val fingerprintManager: FingerprintManagerCompat,
    private val callback: Callback,
    private val title: TextView,
    private val subtitle: TextView,
    private val errorText: TextView,
    private val icon: ImageView,
    val closeButton: Button
) : FingerprintManagerCompat.AuthenticationCallback() {
    private var cancellationSignal: CancellationSignal? = null

    /**
     * Set when this class cancels the scan itself, so the error that cancellation produces is not
     * shown to the user.
     */
    private var selfCancelled: Boolean = false

    private fun isFingerprintAuthAvailable(): Boolean {
        return fingerprintManager.isHardwareDetected && fingerprintManager.hasEnrolledFingerprints()
    }

    private val context: Context
        get() = errorText.context

    fun startListening(cryptoObject: FingerprintManagerCompat.CryptoObject) {
        // Without detected hardware or an enrolled fingerprint, nothing is started and no callback
        // ever fires.
        if (!isFingerprintAuthAvailable()) {
            return
        }
        cancellationSignal = CancellationSignal()
        selfCancelled = false
        // Flags are 0 and no handler is passed, so results arrive on the manager's default thread.
        fingerprintManager.authenticate(cryptoObject, 0, cancellationSignal,
            this, null)
    }

    fun stopListening() {
        if (cancellationSignal != null) {
            selfCancelled = true
            cancellationSignal?.cancel()
            // Clearing the signal makes a repeat stopListening a no-op until the next
            // startListening.
            cancellationSignal = null
        }
    }

    private fun showError(text: CharSequence) {
        icon.setImageResource(R.drawable.ic_error_white_24dp)
        errorText.text = text
        errorText.setTextColor(
            ContextCompat.getColor(errorText.context,
            R.color.warning_color))
        // Dropping any pending reset first restarts the timer, so every new message stays visible
        // for the full 1600 ms.
        errorText.removeCallbacks(resetErrorTextRunnable)
        errorText.postDelayed(resetErrorTextRunnable, ERROR_TIMEOUT_MILLIS)
    }

    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
        if (!selfCancelled) {
            showError(errString)
            // Runs after the same delay as the text reset, letting the user read the error before
            // the caller reacts.
            icon.postDelayed({ callback.onError() }, ERROR_TIMEOUT_MILLIS)
        }
    }

    override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
        // Cancels a pending reset so an earlier error timer cannot overwrite the success message.
        errorText.removeCallbacks(resetErrorTextRunnable)
        icon.setImageResource(R.drawable.ic_check_white_24dp)
        errorText.setTextColor(
            ContextCompat.getColor(errorText.context,
            R.color.success_color))
        errorText.text = errorText.context.getString(R.string.fingerprint_recognized)
        icon.postDelayed({ callback.onAuthenticated() }, SUCCESS_DELAY_MILLIS)
    }

    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
        showError(helpString)
    }

    override fun onAuthenticationFailed() {
        showError(errorText.context.getString(R.string.fingerprint_not_recognized))
    }

    private val resetErrorTextRunnable = Runnable {
        errorText.setTextColor(
            ContextCompat.getColor(context,
            R.color.hint_color))
        errorText.text = context.getString(R.string.touch_sensor)
        icon.setImageResource(R.drawable.ic_fingerprint_white_24dp)
    }

    /**
     * The init block must follow resetErrorTextRunnable's declaration, since properties initialize
     * in textual order and the runnable would otherwise still be null here.
     */
    init {
        errorText.post(resetErrorTextRunnable)
    }

    fun setTitle(title: CharSequence) {
        this.title.text = title
    }

    fun setSubtitle(subtitle: CharSequence) {
        this.subtitle.text = subtitle
    }

    interface Callback {
        fun onAuthenticated()

        fun onError()
    }

    companion object {
        /**
         * Error timeout for fingerprint auth.
         */
        private const val ERROR_TIMEOUT_MILLIS = 1600L

        /**
         * Success delay timeout for fingerprint auth.
         */
        private const val SUCCESS_DELAY_MILLIS = 1300L
    }
}
