/*
 * Main-menu screen that binds its tiles to navigation targets, locks or unlocks three of them on
 * every resume, and shows an unread-notification badge fed by a database observable. onCreateView
 * must bind the lateinit views before onResume or refreshView touch them.
 * registerDatabaseListeners subscribes to notifications and onPause disposes that subscription.
 * onResume also posts the push token when a settings flag asks for it, setting networkCall first
 * so that parseSuccess can tell which request answered.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.common.LoggingService
import com.ixlavio.kinesis.constants.Constants
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.database.entities.NotificationEntry
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.helpermethods.getPostJSONString
import com.ixlavio.kinesis.models.notifications.BaseNotificationModel
import com.ixlavio.kinesis.views.activities.KinesisActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.UnsupportedEncodingException

import okhttp3.Response

class MainMenuFragment1 : BaseFragment() {

    companion object {
        /**
         * The target is stored twice: directly in fragmentID and as its enum ordinal under
         * "index". Reordering the Fragments enum therefore changes the stored int.
         */
        fun newInstance(index : Fragments): MainMenuFragment1 {
            val f = MainMenuFragment1()
            f.fragmentID = index
            // Supply index input as an argument.
            val args = Bundle()
            args.putInt("index", index.ordinal)
            f.arguments = args

            return f
        }
    }

    /**
     * Holds the live notification observer so that onPause can dispose it.
     */
    var subscription : Disposable? = null
    /**
     * These lateinit views are assigned only on the non-null branch of onCreateView. Reading one
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var liveMapButton : RelativeLayout
    lateinit var journeyHistoryButton : RelativeLayout
    lateinit var driverPerformanceButton : RelativeLayout
    lateinit var liveMapImage : ImageView
    lateinit var journeyHistoryImage : ImageView
    lateinit var driverPerformanceImage : ImageView
    lateinit var notificationButton : RelativeLayout
    lateinit var notificationBadge : TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView =  inflater.inflate(R.layout.fragment_main_menu_1, container, false)
        // On the else branch a blank View is returned and none of the lateinit fields are set.
        if (rootView != null) {
            liveMapButton = rootView.findViewById(R.id.main_menu_live_map)
            journeyHistoryButton = rootView.findViewById(R.id.main_menu_journey_history)
            driverPerformanceButton = rootView.findViewById(R.id.main_menu_driver_performance)
            liveMapImage = rootView.findViewById(R.id.live_map_button)
            journeyHistoryImage = rootView.findViewById(R.id.jh_button)
            driverPerformanceImage = rootView.findViewById(R.id.dp_button)
            // These four tiles are looked up as nullable with ?., so a layout without the id just
            // gets no listener. The non-null lookups above would fail instead.
            rootView.findViewById<RelativeLayout?>(R.id.main_menu_vehicle_performance)?.setOnClickListener {
               this.NavigateTo(Fragments.Vehicle_Performance_Sort_Picker_Fragment)
            }
            rootView.findViewById<RelativeLayout?>(R.id.main_menu_speeding)?.setOnClickListener {
                this.NavigateTo(Fragments.Speeding_Search_Type_Picker)
            }
            rootView.findViewById<RelativeLayout?>(R.id.main_menu_invoices)?.setOnClickListener {
                this.NavigateTo(Fragments.Invoice_Tiles)
            }
            rootView.findViewById<RelativeLayout?>(R.id.main_menu_info)?.setOnClickListener {
                this.NavigateTo(Fragments.OnBoarding)
            }
            // The notifications tile gets its listener once here, unlike the three gated tiles,
            // whose listeners are set in onResume.
            notificationButton = rootView.findViewById(R.id.main_menu_notifications)
            notificationButton.setOnClickListener {
                this.NavigateTo(Fragments.Notification_Menu)
            }
            notificationBadge = rootView.findViewById(R.id.main_notification_badge)
            log.Log("Menu Page 1 Created")
            return rootView
        } else {
            return View(context)
        }
    }

    override fun registerDatabaseListeners() {
        // If the database or its DAO is null, the chain yields null and the badge is never
        // refreshed. The query runs on the io scheduler, and results arrive on the main thread so
        // refreshView may touch views.
        subscription = KinesisActivity.database?.notificationDao()?.observeAllNotifications()
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe { refreshView(it) }
    }

    override fun onPause() {
        super.onPause()
        subscription?.dispose()
    }

    /**
     * Counts only entries whose alertTypeId is in the allowed list, then the unread subset of
     * those. Example: 5 entries, 3 allowed, 1 of those unread gives numberOfNotifications 3,
     * notificationCount 1, and the badge shows "1".
     */
    private fun refreshView(listOfNotifications : List<NotificationEntry>) {
        val alertTypes = Constants.ALLOWED_NOTIFICATION_TYPES
        val numberOfNotifications = listOfNotifications.filter { it -> alertTypes.contains(it.alertTypeId) }.toList().size
        val notificationCount = listOfNotifications.filter { it -> alertTypes.contains(it.alertTypeId) && !it.isRead }.toList().size
        // Unread allowed entries are a subset of allowed entries, so the badge ends up visible
        // exactly when notificationCount is positive.
        if (numberOfNotifications > 0) {
            if (notificationCount > 0) {
                notificationBadge.visibility = View.VISIBLE
                notificationBadge.text = notificationCount.toString()
            } else {
                notificationBadge.visibility = View.GONE
            }
        } else {
            notificationBadge.visibility = View.GONE
        }
    }

    /**
     * Does nothing without an attached activity or when the Update_Token flag is false.
     */
    private fun updateTokenIfRequired() {
        val activity = mActivity
        if (activity != null) {
            if (SettingHelper.instance.readBoolean(SettingsConstants.SettingsKeys.Update_Token)) {
                val token = SettingHelper.instance.readString(SettingsConstants.SettingsKeys.Push_Token)
                LoggingService.sharedService.SendFeedback(token)
                // params is shared with other requests, so it is cleared to keep stale keys out of
                // the serialized body.
                params.clear()
                params["customer_surr_id"] =
                    SettingHelper.instance.readString(SettingsConstants.SettingsKeys.Customer_ID)
                params["user_id"] = SettingHelper.instance.readString(SettingsConstants.SettingsKeys.User_ID)
                params["push_token"] = token
                params["bundle_id"] = activity.packageName
                try {
                    LoggingService.sharedService.Log("Attempting connection")
                    val body = params.getPostJSONString()
                    LoggingService.sharedService.Log("body = $body")
                    // Must be set before posting because parseSuccess switches on networkCall to
                    // route the response.
                    networkCall = NetworkCalls.Send_Token
                    PostNetworkRequest(urlConstructor.sendPushToken(), body, MEDIA_TYPE_JSON)
                    LoggingService.sharedService.Log("Posted")
                    stopSpinner()
                } catch (ex: UnsupportedEncodingException) {
                    ex.printStackTrace()
                }
                // The flag is cleared after every attempt, including when
                // UnsupportedEncodingException is caught. The token is not sent again on later
                // resumes unless the flag is set again.
                SettingHelper.instance.writeBool(SettingsConstants.SettingsKeys.Update_Token, false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        log.Log("Menu Page 1 Resumed")
        // Re-checked on every resume so permission changes take effect when the user returns. A
        // locked tile gets the lock image and an empty listener, which replaces any navigating
        // listener set on an earlier resume.
        if (core.CanShowLiveMap()) {
            liveMapImage.setImageResource(R.drawable.menu_livemap)
            liveMapButton.setOnClickListener {
                this.NavigateTo(Fragments.Live_Map)
            }
        } else {
            liveMapImage.setImageResource(R.drawable.lock)
            liveMapButton.setOnClickListener {  }
        }

        if (core.CanShowJH()) {
            journeyHistoryImage.setImageResource(R.drawable.menu_jhistory)
            journeyHistoryButton.setOnClickListener {
                this.NavigateTo(Fragments.Journey_History_Sort_Picker_Fragment)
            }
        } else {
            journeyHistoryImage.setImageResource(R.drawable.lock)
            journeyHistoryButton.setOnClickListener {  }
        }
        // IsAtomCustomer wins over CanShowDP: such customers always reach the marketing page,
        // whatever CanShowDP returns.
        if (core.IsAtomCustomer()) {
            driverPerformanceImage.setImageResource(R.drawable.menu_dperf)
            driverPerformanceButton.setOnClickListener {
                this.NavigateTo(Fragments.Driver_Performance_Marketing_Page)
            }
        } else if (core.CanShowDP()) {
            driverPerformanceImage.setImageResource(R.drawable.menu_dperf)
            driverPerformanceButton.setOnClickListener {
                this.NavigateTo(Fragments.Driver_Performance_Search_Type_Picker)
            }
        } else {
            driverPerformanceImage.setImageResource(R.drawable.lock)
            driverPerformanceButton.setOnClickListener {  }
        }
        // Runs after the tiles are configured, on each resume.
        updateTokenIfRequired()
    }

    /**
     * The response is logged and dispatched on networkCall. A Send_Token reply needs no handling,
     * and the spinner is stopped for every call type.
     */
    override fun parseSuccess(response: String) {
        log.LogLongEntry(response)
        when (networkCall) {
            NetworkCalls.Send_Token -> {

            }
            NetworkCalls.Fetch_Notifications -> {
                // A null parse result is skipped, so populateNotifications only ever sees a model.
                val notificationsObject : BaseNotificationModel? = gson.fromJson(response, BaseNotificationModel::class.java)
                if (notificationsObject != null) {
                    val activity = mActivity
                    if (activity != null) {
                        // Posted with runOnUiThread so that process runs on the main thread
                        // whichever thread calls parseSuccess. It is dropped if no activity is
                        // attached.
                        activity.runOnUiThread {
                            populateNotifications(notificationsObject)
                        }
                    }
                }
            }
            else -> {  }
        }

        stopSpinner()
    }

    /**
     * Both failure overloads stop the spinner; this one first lets the base class handle the raw
     * Response.
     */
    override fun parseFailure(response: Response) {
        super.parseFailure(response)
        stopSpinner()
    }

    override fun parseFailure(error: String) {
        stopSpinner()
    }

    /**
     * Delegates entirely to the model's own process method.
     */
    internal fun populateNotifications(notificationsObject : BaseNotificationModel) {
        notificationsObject.process()
    }
}
