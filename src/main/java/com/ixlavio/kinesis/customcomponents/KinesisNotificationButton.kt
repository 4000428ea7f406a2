package com.ixlavio.kinesis.customcomponents

import android.content.Context
import android.view.View

import com.ixlavio.kinesis.constants.Constants
import com.ixlavio.kinesis.interfaces.MenuItemInterface
import com.ixlavio.kinesis.models.MenuModel
import com.ixlavio.kinesis.views.activities.KinesisActivity

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Notifications menu tile whose badge shows how many stored alerts of the allowed types are
 * unread, kept up to date while the tile is on screen; with none unread the badge is hidden.
 */
class KinesisNotificationButton(context: Context, tag: MenuModel, menuDelegate: MenuItemInterface) : KinesisMenuButton(context, tag, menuDelegate) {
    /**
     * Null while the tile is off screen.
     */
    private var subscription: Disposable? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The query runs on the io scheduler and its results arrive there, which is why the badge
        // is updated through runOnMain. With no database or DAO there is no subscription and the
        // badge is left as it was.
        subscription = KinesisActivity.database?.notificationDao()?.observeAllNotifications()?.subscribeOn(Schedulers.io())?.subscribe { list ->
            val unread = list.count { Constants.ALLOWED_NOTIFICATION_TYPES.contains(it.alertTypeId) && !it.isRead }
            delegate?.runOnMain { showCount(unread) }
        }
    }

    override fun onDetachedFromWindow() {
        // Disposed before the view detaches, so no update arrives for a tile that is off screen.
        subscription?.dispose()
        subscription = null
        super.onDetachedFromWindow()
    }

    private fun showCount(unread: Int) {
        badge.text = unread.toString()
        // The text is set even at zero, but the badge is then hidden.
        badge.visibility = if (unread > 0) View.VISIBLE else View.GONE
    }
}
