/*
 * Binds each FilterDriver to a row of the individuals selection layout, showing its driver name,
 * its registration and a check box for its selected flag. getView inflates a row and caches its
 * three child views in a ViewHolder on the tag only when no recycled view is given. On each call
 * it then rewrites all text, the position tags and the check state from the item.
 */
package com.ixlavio.kinesis.views.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.models.filtercontainers.FilterDriver

class SelectIndividualAdapter(private val mActivity : Activity, values: List<FilterDriver>) : ArrayAdapter<FilterDriver>(mActivity, R.layout.list_select_individuals, values) {

    val settings : SettingHelper = SettingHelper.getInstance()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var rowView = convertView
        if (rowView == null) {
            val inflater = mActivity.layoutInflater
            rowView = inflater.inflate(R.layout.list_select_individuals, null)
            val viewHolder = ViewHolder()
            viewHolder.driver = rowView.findViewById(R.id.driver) as TextView
            viewHolder.registration = rowView.findViewById(R.id.registration) as TextView
            viewHolder.selected = rowView.findViewById(R.id.selected) as CheckBox
            rowView.tag = viewHolder
        }

        val filter = getItem(position)!!
        val holder = rowView!!.tag as ViewHolder

        holder.registration?.text = filter.registration
        holder.registration?.tag = position

        holder.driver?.text = filter.driverName
        holder.driver?.tag = position

        // The check state is set on every bind, so a recycled row never shows the previous
        // driver's selection; the tag holds this row's position.
        holder.selected?.tag = position
        holder.selected?.isChecked = filter.selected

        return rowView
    }

    class ViewHolder {
        var registration: TextView? = null
        var driver: TextView? = null
        var selected: CheckBox? = null
    }
}
