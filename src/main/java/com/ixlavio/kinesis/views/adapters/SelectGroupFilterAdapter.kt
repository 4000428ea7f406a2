/*
 * Fills each row of the filter selection list with one FilterGroup's name and a check box showing
 * its selected flag. getView builds a row and its ViewHolder only when no recycled view is given.
 * On every call it then sets the text, the tags and the check state from the item at that
 * position.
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
import com.ixlavio.kinesis.models.filtercontainers.FilterGroup

class SelectGroupFilterAdapter(private val mActivity : Activity, values: List<FilterGroup>)
                                    : ArrayAdapter<FilterGroup>(mActivity, R.layout.list_select_filter, values) {

    val settings : SettingHelper = SettingHelper.getInstance()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var rowView = convertView
        if (rowView == null) {
            val inflater = mActivity.layoutInflater
            rowView = inflater.inflate(R.layout.list_select_filter, null)

            val viewHolder = ViewHolder()
            viewHolder.driver = rowView.findViewById(R.id.filter_list_name) as TextView
            viewHolder.selected = rowView.findViewById(R.id.filter_list_selected) as CheckBox
            rowView.tag = viewHolder
        }

        // getItem must return a non-null item here; a null throws at the !! assertion before any
        // view is touched.
        val filter = getItem(position)!!
        val holder = rowView!!.tag as ViewHolder

        holder.driver?.text = filter.groupName

        // Both views are tagged with the current position, which overwrites the position a
        // recycled row held before.
        holder.driver?.tag = position
        holder.selected?.tag = position
        holder.selected?.isChecked = filter.selected
        return rowView
    }


    class ViewHolder {
        var driver: TextView? = null
        var selected: CheckBox? = null
    }
}
