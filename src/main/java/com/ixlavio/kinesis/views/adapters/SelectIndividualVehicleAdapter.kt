/*
 * Renders FilterDriver items for vehicle selection with the same row layout and ViewHolder pattern
 * as the individuals list, differing only in which model field goes into which text view. Rows are
 * inflated once and then reused. Each call resets the text, the position tags and the check state
 * from the item at that position.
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

class SelectIndividualVehicleAdapter(private val mActivity : Activity, values: List<FilterDriver>) : ArrayAdapter<FilterDriver>(mActivity, R.layout.list_select_individuals, values) {

    val settings: SettingHelper = SettingHelper.getInstance()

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
        // As written, the view held as registration receives driverName and the view held as
        // driver receives registration, the reverse of SelectIndividualAdapter's binding.
        val holder = rowView!!.tag as ViewHolder

        // Vehicle rows show the registration in the main text and the driver beneath it
        holder.registration?.text = filter.driverName
        holder.registration?.tag = position

        holder.driver?.text = filter.registration
        holder.driver?.tag = position

        holder.selected?.tag = position
        // The check state follows the item's selected flag on each bind, clearing any value left
        // over from a recycled row.
        holder.selected?.isChecked = filter.selected

        return rowView
    }


    class ViewHolder {
        var registration: TextView? = null
        var driver: TextView? = null
        var selected: CheckBox? = null
    }
}
