package com.ixlavio.kinesis.views.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.database.entities.NotificationEntry
import com.ixlavio.kinesis.helpermethods.dateToReadableString
import com.ixlavio.kinesis.helpermethods.timeToReadableString
import java.util.Date

/**
 * Adapter for speeding notification rows. Each row shows driver, registration, date, time,
 * recorded speed and the road speed limit.
 */
class NotificationSpeedAdapter(private val mActivity: Activity, values: List<NotificationEntry>): ArrayAdapter<NotificationEntry>(mActivity, R.layout.list_notification_speeding, values) {


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // Re-use the view created if view holder pattern is being used. If not, inflate a new one
        var view = convertView

        // Inflating the row from XML layout
        if (view == null) {

            // Inflate the view from the XML document and then apply the view holder pattern
            val inflater = mActivity.layoutInflater
            view = inflater.inflate(R.layout.list_notification_speeding, null)

            // Stores a reference to the views we want to update as we are re-using rows so it not necessary to findViewById() every time
            val holder = ViewHolder()
            holder.name = view?.findViewById(R.id.notification_list_name) as TextView
            holder.reg = view?.findViewById(R.id.notification_list_reg) as TextView
            holder.time = view?.findViewById(R.id.notification_list_time) as TextView
            holder.date = view?.findViewById(R.id.notification_list_date) as TextView
            holder.speed = view?.findViewById(R.id.notification_list_actual_speed) as TextView
            holder.maxSpeed = view?.findViewById(R.id.notification_list_max_speed) as TextView
            view?.tag = holder

        }

        // Get the notification being represented by the row from our list
        val notification = getItem(position)

        // Update the views using the holder pattern
        val holder: ViewHolder = view?.tag as ViewHolder

        // Both branches set the background because a recycled row still carries the colour of the
        // notification it last showed.
        if (notification.isRead) {
            view.setBackgroundResource(R.color.notification_read_background)
        } else {
            view.setBackgroundResource(R.color.notification_unread_background)
        }
        // An empty driver name shows "-" so the name column is never blank.
        if (notification.driverName.isEmpty()) {
            holder.name?.text = "-"
        }
        else {
            holder.name?.text = notification.driverName
        }
        holder.reg?.text = notification.vehicleRegistration
        // The timestamp is read as milliseconds since the epoch, as java.util.Date expects. Date
        // and time both come from this same instant.
        holder.date?.text = dateToReadableString(Date(notification.timestamp), mActivity)
        holder.time?.text = timeToReadableString(Date(notification.timestamp))
        // Speed and unit are joined with a space, e.g. 72 and "km/h" give "72 km/h".
        holder.speed?.text = "${notification.speed} ${notification.speedUnit}"
        holder.maxSpeed?.text = notification.roadSpeedLimit.toString() + ""
        return view

    }

    // Protects the cell from looking up references every time the view is recreated
    class ViewHolder {
        var name : TextView? = null
        var reg : TextView? = null
        var time : TextView? = null
        var date : TextView? = null
        var speed: TextView? = null
        var maxSpeed: TextView? = null
    }
}
