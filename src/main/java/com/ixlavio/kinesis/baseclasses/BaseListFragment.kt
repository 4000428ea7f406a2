/*
 * Base for list screens hosted in a KinesisActivity: it holds that activity from attach to destroy
 * and forwards titles, navigation, spinner and keyboard requests to it, doing nothing when none is
 * held. onCreateView gets the analytics tracker, sets up display settings once and reads three
 * segmented-control colours. Each onResume clears the list adapter, registers database listeners,
 * sets the activity's navigation for fragmentID and logs a screen view; onPause disposes the
 * network subscription. Server errors and expired tokens show a dialog on the UI thread and lead
 * to the login fragment.
 */
package com.ixlavio.kinesis.baseclasses

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.annotation.CallSuper
import androidx.fragment.app.ListFragment

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.application.KinesisApplication
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.helperclasses.AnalyticsHelper
import com.ixlavio.kinesis.models.vehiclemodels.PositionModel
import com.ixlavio.kinesis.views.activities.KinesisActivity

import io.reactivex.disposables.Disposable

import java.util.HashMap

abstract class BaseListFragment : ListFragment(), BaseNetworkInterface {
    /**
     * Assigned only in onCreateView when an activity is present, and it must be assigned before
     * SendScreenName reads it in onResume.
     */
    private lateinit var mTracker: Tracker

    /**
     * Null before onAttach and after onDestroy, so every forwarding method below does nothing
     * outside that window.
     */
    var mActivity: KinesisActivity? = null
    /**
     * Disposed and cleared in onPause, so a pending network result is dropped once the screen
     * stops being active.
     */
    var subscription: Disposable? = null

    override var networkCall = NetworkCalls.Login
    /**
     * Read by SendScreenName, CompleteFragmentCreation and the log line, so this default names no
     * screen.
     */
    override var fragmentID = Fragments.No_Fragment

    override var params = HashMap<String, String>()
    override var currentDeviceBase = PositionModel()

    var currentlySelectedSubject = String()

    /**
     * These stay 0 until onCreateView resolves them from resources.
     */
    var kinesisBlue: Int = 0
    var segmentedOffText: Int = 0
    var segmentedOnText: Int = 0

    //region Lifecycle Methods
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Any host that is not a KinesisActivity throws ClassCastException here.
        this.mActivity = activity as KinesisActivity
    }

    override fun onDestroy() {
        super.onDestroy()
        this.mActivity = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val listLayout = super.onCreateView(inflater, container, savedInstanceState)

        activity?.let {
            mTracker = (it.application as KinesisApplication).getDefaultTracker()

            // This means we either restarted or this is the first launch.
            if (!display.screenInitialised) {
                display.updateDisplaySettings(it)
            }

            // Resources.getColor(int, Theme) exists only from API 23, so older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                kinesisBlue = it.resources.getColor(R.color.segmented_on_background)
                segmentedOffText = it.resources.getColor(R.color.segmented_off_text)
                segmentedOnText = it.resources.getColor(R.color.segmented_on_text)
            } else {
                kinesisBlue = it.resources.getColor(R.color.segmented_on_background, null)
                segmentedOffText = it.resources.getColor(R.color.segmented_off_text, null)
                segmentedOnText = it.resources.getColor(R.color.segmented_on_text, null)
            }
        }

        // The ListFragment default layout; a subclass that inflates its own returns that instead.
        return listLayout
    }

    override fun onResume() {
        super.onResume()

        listView?.let {
            // Every resume starts with no adapter, so any rows shown come from an adapter set
            // after this point.
            it.adapter = null
        }

        // Listeners are registered before navigation is set and the screen view is sent.
        registerDatabaseListeners()

        CompleteFragmentCreation()
        SendScreenName()
    }

    override fun onPause() {
        super.onPause()

        if (null != subscription) {
            log.Log("Disposing of subscription")
            subscription!!.dispose()
        }

        // Clearing the field means a later onPause finds null and skips disposal.
        subscription = null
    }
    //endregion

    //region Fragment Handling
    /*
     * Log the current view to Google Analytics
     */
    fun SendScreenName() {
        // The splash screen is never reported, and every other fragmentID is mapped to a screen
        // name.
        if (fragmentID != Fragments.Splash_Fragment) {
            mTracker.setScreenName(AnalyticsHelper.getInstance().ScreenName(fragmentID))
            mTracker.send(HitBuilders.ScreenViewBuilder().build())
        }
    }

    /*
     * Set the title on the Toolbar if we have one
     */
    override fun AddTitle(title: String) {
        this.mActivity?.AddTitle(title)
    }

    /**
     * Overrides must call super, otherwise the activity's navigation is never set for this
     * fragmentID.
     */
    @CallSuper
    override fun CompleteFragmentCreation() {
        mActivity?.let {
            log.Log("Base List Fragment " + fragmentID.name)
            it.SetNavigation(fragmentID)
        }
    }

    fun NavigateTo(fragment: Fragments) {
        mActivity?.let {
            // Posting to the UI thread lets network callbacks on background threads call this.
            it.runOnUiThread {
                it.NavigateToFragment(fragment)
            }
        }
    }
    //endregion

    override fun closeKeyboard(closingTarget: EditText) {
        mActivity?.let {
            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // A flags value of 0 hides the keyboard with no extra conditions.
            imm.hideSoftInputFromWindow(closingTarget.windowToken, 0)
        }
    }

    override fun startSpinner() {
        mActivity?.let {
            it.startSpinner()
        }
    }

    override fun stopSpinner() {
        mActivity?.let {
            it.stopSpinner()
        }
    }

    //region Handle Common Network Error Cases
    override fun parseFailure(error: String) {
        super.parseFailure(error)

        mActivity?.let {
            it.runOnUiThread {
                // Only the exact text "Server Error" opens the dialog; for any other text, only
                // the super call runs.
                if (error.equals("Server Error")) {
                    AlertDialog.Builder(it.window.context)
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.generic_error)
                            .setPositiveButton(it.window.context.getString((R.string.ok)),
                                    { dialog, which ->
                                        NavigateTo(Fragments.Login_Fragment)
                                    })
                            .show()
                }
            }
        }
    }

    override fun invalidToken() {

        mActivity?.let {
            it.runOnUiThread {
                // The user is sent to Login and the spinner is stopped before the dialog appears;
                // its OK button navigates to Login once more.
                NavigateTo(Fragments.Login_Fragment)
                stopSpinner()
                AlertDialog.Builder(it.window.context)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.session_expired)
                        .setPositiveButton(it.window.context.getString((R.string.ok)),
                                { dialog, which ->
                                    NavigateTo(Fragments.Login_Fragment)
                                })
                        .show()
            }
        }
    }
    //endregion

    override fun PostVehicleCall() {}
}
