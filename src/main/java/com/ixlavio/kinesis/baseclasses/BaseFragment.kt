package com.ixlavio.kinesis.baseclasses

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.annotation.CallSuper
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.application.KinesisApplication
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.constants.SettingsConstants.SettingsKeys
import com.ixlavio.kinesis.fingerprint.FingerprintController
import com.ixlavio.kinesis.helperclasses.AnalyticsHelper
import com.ixlavio.kinesis.models.vehiclemodels.PositionModel
import com.ixlavio.kinesis.views.activities.KinesisActivity

import java.util.HashMap

import javax.crypto.Cipher
import javax.crypto.KeyGenerator

/**
 * Base of the app's screens, as BaseListFragment is of its list screens: the host activity,
 * navigation, the spinner and the common network failure cases.
 */
abstract class BaseFragment : Fragment(), BaseNetworkInterface {
    /**
     * Set in onCreateView, and read by SendScreenName in onResume. A subclass that skips
     * super.onCreateView, or runs without an activity there, makes that read throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTracker: Tracker

    /**
     * Null before onAttach and after onDestroy. Every use goes through ?., so calls made then do
     * nothing.
     */
    var mActivity: KinesisActivity? = null

    override var networkCall = NetworkCalls.Login
    override var fragmentID = Fragments.No_Fragment

    override var params = HashMap<String, String>()
    override var currentDeviceBase = PositionModel()

    //region Lifecycle Methods
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a KinesisActivity can host these fragments.
        this.mActivity = context as KinesisActivity
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so that late network callbacks neither reach a destroyed activity nor keep it in
        // memory.
        this.mActivity = null
    }

    /**
     * Subclasses call this first and inflate their own layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Nothing is set up while the fragment is not attached to an activity.
        activity?.let {
            mTracker = (it.application as KinesisApplication).getDefaultTracker()

            // The first screen after a launch or restart fills in the screen settings.
            if (!display.screenInitialised) {
                display.updateDisplaySettings(it)
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the navigation and the screen-view hit are repeated each time
        // the screen comes back.
        registerDatabaseListeners()
        CompleteFragmentCreation()
        SendScreenName()
    }
    //endregion

    //region Fragment Handling
    /*
     * Log the current view to Google Analytics
     */
    fun SendScreenName() {
        // The splash screen is never reported as a screen view.
        if (fragmentID != Fragments.Splash_Fragment) {
            mTracker.setScreenName(AnalyticsHelper.instance.ScreenName(fragmentID))
            mTracker.send(HitBuilders.ScreenViewBuilder().build())
        }
    }

    override fun AddTitle(title: String) {
        this.mActivity?.AddTitle(title)
    }

    @CallSuper
    override fun CompleteFragmentCreation() {
        mActivity?.let {
            log.Log("Base Fragment " + fragmentID.name)
            it.SetNavigation(fragmentID)
        }
    }

    /**
     * Runs on the UI thread, since network callbacks may navigate from a background thread.
     */
    fun NavigateTo(fragment: Fragments) {
        mActivity?.let {
            // runOnUiThread runs the block at once when already on the UI thread and posts it
            // otherwise. Navigation therefore always happens on the UI thread.
            it.runOnUiThread {
                it.NavigateToFragment(fragment)
            }
        }
    }
    //endregion

    override fun closeKeyboard(closingTarget: EditText) {
        mActivity?.let {
            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(closingTarget.windowToken, 0)
        }
    }

    override fun startSpinner() {
        mActivity?.startSpinner()
    }

    override fun stopSpinner() {
        mActivity?.stopSpinner()
    }

    //region Handle Common Network Error Cases
    override fun parseFailure(error: String) {
        // Every failure goes to the inherited handling first. Any other error text gets no dialog
        // here.
        super.parseFailure(error)

        mActivity?.let {
            // Dialogs must be built on the UI thread, and network failures may arrive on a
            // background one.
            it.runOnUiThread {
                // Only "Server Error" shows a dialog, whose OK returns to Login.
                if (error == "Server Error") {
                    AlertDialog.Builder(it.window.context)
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.generic_error)
                            .setPositiveButton(it.window.context.getString(R.string.ok)) { _, _ -> NavigateTo(Fragments.Login_Fragment) }
                            .show()
                }
            }
        }
    }

    override fun invalidToken() {
        mActivity?.let {
            it.runOnUiThread {
                // Login is shown at once and the spinner stopped, then the session-expired dialog
                // opens over it.
                NavigateTo(Fragments.Login_Fragment)
                stopSpinner()
                AlertDialog.Builder(it.window.context)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.session_expired)
                        .setPositiveButton(it.window.context.getString(R.string.ok)) { _, _ -> NavigateTo(Fragments.Login_Fragment) }
                        .show()
            }
        }
    }
    //endregion

    //region Fingerprint Login
    lateinit var resetPasswordButton: View

    /**
     * Offers the fingerprint login when the device reads fingerprints and a password is saved; the
     * reset button, hidden here, forgets the saved password.
     */
    open fun setUpOfferFingerprint(view: View) {
        val manager = FingerprintManagerCompat.from(view.context)
        val offer = view.findViewById<View>(R.id.fingerprint_offer)
        // Shown only when the device has fingerprint hardware, has at least one fingerprint
        // enrolled, and has a non-empty saved password.
        offer.visibility = if (manager.isHardwareDetected && manager.hasEnrolledFingerprints() &&
            settings.readString(SettingsKeys.Pass).isNotEmpty()) View.VISIBLE else View.GONE
        resetPasswordButton = view.findViewById(R.id.reset_password_button)
        // Always hidden here; a subclass decides when to show it.
        resetPasswordButton.visibility = View.GONE
        resetPasswordButton.setOnClickListener {
            // An empty Pass setting means no saved password. The next call to
            // setUpOfferFingerprint then keeps the offer hidden.
            settings.writeString(SettingsKeys.Pass, "")
            view.findViewById<EditText>(R.id.password).setText("")
            offer.visibility = View.GONE
        }
    }

    /**
     * A recognised fingerprint logs in with the saved credentials through the login form; on an
     * error the dialog closes and the user types them.
     */
    fun popFingerprintSelector() {
        // With no host activity there is no dialog and no listening.
        val localActivity = mActivity ?: return
        val dialogView = View.inflate(localActivity, R.layout.dialog_fingerprint, null)
        val dialog = AlertDialog.Builder(localActivity.window.context).setView(dialogView).show()
        val controller = FingerprintController(FingerprintManagerCompat.from(localActivity), object : FingerprintController.Callback {
            override fun onAuthenticated() {
                dialog.dismiss()
                // The fragment's view may be gone by the time the sensor answers; then nothing is
                // filled and no login runs.
                view?.findViewById<EditText>(R.id.username)?.setText(settings.readString(SettingsKeys.Login))
                view?.findViewById<EditText>(R.id.password)?.setText(settings.readString(SettingsKeys.Pass))
                view?.findViewById<View>(R.id.login_button)?.performClick()
            }

            override fun onError() = dialog.dismiss()
        }, dialogView.findViewById(R.id.fingerprint_title), dialogView.findViewById(R.id.fingerprint_subtitle),
            dialogView.findViewById(R.id.fingerprint_status), dialogView.findViewById(R.id.fingerprint_icon),
            dialogView.findViewById(R.id.fingerprint_close))
        // The saved login name is shown as the subtitle, so the user sees which account the
        // fingerprint will sign in.
        controller.setSubtitle(settings.readString(SettingsKeys.Login))
        controller.closeButton.setOnClickListener { dialog.dismiss() }
        // Closing the dialog for any reason stops the sensor: success, error, the close button or
        // going back.
        dialog.setOnDismissListener { controller.stopListening() }
        // FingerprintManagerCompat authenticates with a CryptoObject. This one wraps a cipher
        // under a new AES key made for each prompt.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, KeyGenerator.getInstance("AES").generateKey())
        controller.startListening(FingerprintManagerCompat.CryptoObject(cipher))
    }
    //endregion

    override fun PostVehicleCall() {}
}
