/*
 * Shows notification entries as rows of the list_notification_mileage layout, in the same way as
 * the standard notification rows plus an odometer reading. getView inflates a row only when no
 * recycled view is passed in and caches its five text views in a ViewHolder kept in the view's
 * tag. Each later bind reads that holder back, sets the read or unread background, and fills name,
 * registration, date, time and mileage from the entry at that position.
 */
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

class NotificationMileageAdapter(private val mActivity: Activity, values: List<NotificationEntry>) : ArrayAdapter<NotificationEntry>(mActivity, R.layout.list_notification_mileage, values) {

    /**
     * Keeps the five text views of one row, including mileage, so rebinding a recycled row skips
     * the view lookups.
     */
    class ViewHolder {
        var name: TextView? = null
        var reg: TextView? = null
        var time: TextView? = null
        var date: TextView? = null
        var mileage: TextView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // reuse views
        var convertView = convertView
        // Only rows inflated here get a ViewHolder tag; the later cast to ViewHolder assumes any
        // convertView passed in was made by this adapter.
        if (convertView == null) {
            // brand new
            convertView = mActivity.layoutInflater.inflate(R.layout.list_notification_mileage, null)

            // set up the ViewHolder
            val viewHolder = ViewHolder()
            viewHolder.name = convertView!!.findViewById<View>(R.id.notification_list_name) as TextView
            viewHolder.reg = convertView!!.findViewById<View>(R.id.notification_list_reg) as TextView
            viewHolder.time = convertView!!.findViewById<View>(R.id.notification_list_time) as TextView
            viewHolder.date = convertView!!.findViewById<View>(R.id.notification_list_date) as TextView
            viewHolder.mileage = convertView!!.findViewById<View>(R.id.notification_list_mileage) as TextView

            // store the holder with the view
            convertView!!.tag = viewHolder
        }

        // notification item based on the position
        val notification = getItem(position)

        // get the ViewHolder back to get fast access to the TextViews
        val holder = convertView!!.tag as ViewHolder

        // The colour is reset on every bind, since a reused row would otherwise keep the read
        // state of the entry it last showed.
        if (notification!!.isRead) {
            convertView.setBackgroundResource(R.color.notification_read_background)
        } else {
            convertView.setBackgroundResource(R.color.notification_unread_background)
        }

        // A blank driver name is shown as "-".
        if (notification!!.driverName.isEmpty()) {
            holder.name?.text = "-"
        } else {
            holder.name?.text = notification!!.driverName
        }
        holder.reg?.text = notification!!.vehicleRegistration
        holder.date?.text = dateToReadableString(Date(notification!!.timestamp),mActivity)
        holder.time?.text = timeToReadableString(Date(notification!!.timestamp))
        // The value and unit are joined with one space and the unit is shown as stored, so an
        // odometerValue of 12345 with unit "km" reads "12345 km".
        holder.mileage?.text = notification!!.odometerValue.toString() + " " + notification!!.odometerUnit

        return convertView!!
    }
}
