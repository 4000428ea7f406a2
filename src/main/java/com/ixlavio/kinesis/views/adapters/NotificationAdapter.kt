/*
 * Shows notification entries as rows of the list_notification_standard layout. getView inflates a
 * row only when no recycled view is passed in, keeps its four text views in a ViewHolder stored as
 * the view's tag, then fills them from the entry at that position. Each bind sets the background
 * from the read flag and fills the driver name (or a dash), the registration, and a date and a
 * time taken from one timestamp.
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

class NotificationAdapter(private val mActivity: Activity, values: List<NotificationEntry>) : ArrayAdapter<NotificationEntry>(mActivity, R.layout.list_notification_standard, values) {

    /**
     * Caches the row's text views so a recycled row can be refilled without more findViewById
     * lookups; the fields stay null only until the inflate below sets them.
     */
    class ViewHolder {
        var name: TextView? = null
        var reg: TextView? = null
        var time: TextView? = null
        var date: TextView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // reuse views
        var convertView = convertView
        if (convertView == null) {
            // brand new
            convertView = mActivity.layoutInflater.inflate(R.layout.list_notification_standard, null)

            // set up the ViewHolder
            val viewHolder = ViewHolder()
            viewHolder.name = convertView!!.findViewById<View>(R.id.notification_list_name) as TextView
            viewHolder.reg = convertView!!.findViewById<View>(R.id.notification_list_reg) as TextView
            viewHolder.time = convertView!!.findViewById<View>(R.id.notification_list_time) as TextView
            viewHolder.date = convertView!!.findViewById<View>(R.id.notification_list_date) as TextView

            // store the holder with the view
            convertView!!.tag = viewHolder
        }

        // notification item based on the position
        val notification = getItem(position)

        // get the ViewHolder back to get fast access to the TextViews
        val holder = convertView!!.tag as ViewHolder

        // Both branches set a colour, because a recycled row keeps the background its previous
        // entry gave it.
        if (notification!!.isRead) {
            convertView.setBackgroundResource(R.color.notification_read_background)
        } else {
            convertView.setBackgroundResource(R.color.notification_unread_background)
        }

        // An empty driver name shows "-" instead of leaving the cell blank.
        if (notification!!.driverName.isEmpty()) {
            holder.name?.text = "-"
        } else {
            holder.name?.text = notification!!.driverName
        }
        holder.reg?.text = notification!!.vehicleRegistration


        // The date and time cells both come from the same timestamp through Date(long), so they
        // always describe the same moment.
        holder.date?.text = dateToReadableString(Date(notification!!.timestamp), mActivity)
        holder.time?.text = timeToReadableString(Date(notification!!.timestamp))

        return convertView
    }
}
