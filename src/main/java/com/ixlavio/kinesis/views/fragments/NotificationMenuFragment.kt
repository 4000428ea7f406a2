/*
 * Builds a menu with one tile per allowed alert type and keeps their unread badges in step with
 * the database. onCreateView creates one model per type, and addButton links each tile to its
 * type. onResume requests the counts from the server, and parseSuccess stores them in the
 * database. The subscription from registerDatabaseListeners delivers the first stored row to
 * showCounts on the main thread, and onPause disposes of it.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.constants.Constants
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.MenuItem
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.customcomponents.KinesisMenuButton
import com.ixlavio.kinesis.database.entities.NotificationCount
import com.ixlavio.kinesis.models.MenuModel
import com.ixlavio.kinesis.models.notifications.NotificationCountModel
import com.ixlavio.kinesis.views.activities.KinesisActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * A tile for each alert type of Constants.ALLOWED_NOTIFICATION_TYPES, badged with its unread count
 * from the server (kept in the database); a tile opens the list of its type.
 */
class NotificationMenuFragment : EmptyMenuFragment() {
    /**
     * Title resource per alert type number; every type in ALLOWED_NOTIFICATION_TYPES needs an
     * entry, since getValue throws for a missing key.
     */
    private val titles = mapOf(1 to R.string.speeding_alerts_title, 2 to R.string.idle_alerts_title, 3 to R.string.ooh_alerts_title,
        4 to R.string.power_alerts_title, 6 to R.string.geo_alerts_title, 14 to R.string.mileage_alerts_title)
    /**
     * Tiles by alert type, filled in addButton and read whenever new counts arrive.
     */
    private val tiles = HashMap<Int, KinesisMenuButton>()
    private var subscription: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // One model per allowed type, in the same order, which addButton relies on to recover each
        // type.
        populate(ArrayList(Constants.ALLOWED_NOTIFICATION_TYPES.map { MenuModel(MenuItem.Notifications, titles.getValue(it)) }))
        return view
    }

    override fun onResume() {
        super.onResume()
        // Counts are fetched again on every resume.
        networkCall = NetworkCalls.Fetch_Notification_Count
        GetNetworkRequest(urlConstructor.fetchNotificationCount())
    }

    override fun onPause() {
        super.onPause()
        // Ends the database subscription while the fragment is paused.
        subscription?.dispose()
    }

    /**
     * The models follow ALLOWED_NOTIFICATION_TYPES, so a model's place gives its alert type.
     */
    override fun addButton(button: MenuModel, row: Int) {
        val localActivity = activity ?: return
        // For example, if the allowed types were [1, 2, 6], the third model would map to type 6.
        val type = Constants.ALLOWED_NOTIFICATION_TYPES[modelArray.indexOf(button)]
        val tile = KinesisMenuButton(localActivity, button, this)
        tile.setOnClickListener {
            // The chosen type is left in the shared notifications state for the list screen to
            // read.
            notifications.selectedNotificationType = type
            NavigateTo(Fragments.NotificationList)
        }
        tiles[type] = tile
        // Hands the built view to the overload that places it in the row.
        addButton(tile, row)
    }

    override fun registerDatabaseListeners() {
        // The query runs on an io thread and results are observed on the main thread, where the
        // badges are touched; only the first row is used.
        subscription = KinesisActivity.database?.notificationCountDao()?.getNotificationCount()
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe { list -> list.firstOrNull()?.let { showCounts(it) } }
    }

    private fun showCounts(count: NotificationCount) {
        // Uses the same type numbers as titles. A count of 3 for speeding shows a visible "3"; a
        // zero or missing count hides the badge.
        val unread = mapOf(1 to count.speeding, 2 to count.idling, 3 to count.oOH, 4 to count.powerLoss, 6 to count.geofence, 14 to count.mileage)
        tiles.forEach { (type, tile) ->
            tile.badge.text = unread[type].toString()
            tile.badge.visibility = if ((unread[type] ?: 0) > 0) View.VISIBLE else View.GONE
        }
    }

    override fun parseSuccess(response: String) {
        super.parseSuccess(response)
        if (networkCall == NetworkCalls.Fetch_Notification_Count) {
            val data = gson.fromJson(response, NotificationCountModel::class.java).data
            // The stored counts, with id 1, reach the badges through the database subscription
            // rather than being shown here directly.
            KinesisActivity.database?.notificationCountDao()?.insertCount(
                NotificationCount(1, data.speeding, data.oOH, data.mileage, data.geofence, data.idling, data.powerLoss))
        }
    }

    companion object {
        fun newInstance(index: Fragments): NotificationMenuFragment {
            val fragment = NotificationMenuFragment()
            fragment.fragmentID = index
            val args = Bundle()
            args.putInt("index", index.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
