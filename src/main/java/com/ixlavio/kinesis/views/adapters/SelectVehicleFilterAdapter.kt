/*
 * Turns each FilterDriver into a row with the driver's name and a checkbox showing its selected
 * flag. The row layout is inflated only when no recycled view is given, and its two child views
 * are cached in a ViewHolder on the view's tag. On each bind the row position is written as the
 * tag of both views, so whatever reads those tags gets the current item's position.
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

class SelectVehicleFilterAdapter(
    private val mActivity: Activity,
    values: List<FilterDriver>
    ) : ArrayAdapter<FilterDriver>(mActivity, R.layout.list_select_filter, values) {

    val settings: SettingHelper? = SettingHelper.getInstance()

    class ViewHolder {
        var driver: TextView? = null
        var selected: CheckBox? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var viewHolder: ViewHolder

        // Only a fresh row is inflated and given a holder; a recycled row keeps its holder on the
        // tag.
        if (convertView == null) {

            convertView = mActivity.layoutInflater.inflate(R.layout.list_select_filter, null)

            viewHolder = ViewHolder()
            viewHolder.driver = convertView.findViewById<View>(R.id.filter_list_name) as TextView
            viewHolder.selected = convertView.findViewById<View>(R.id.filter_list_selected) as CheckBox
            convertView.tag = viewHolder
        }

        val filter = getItem(position)

        viewHolder = convertView!!.tag as ViewHolder

        viewHolder.driver?.text = filter.driverName
        // Tags are set again on each bind, because a recycled view still holds the position of its
        // previous row.
        viewHolder.driver?.tag = position
        viewHolder.selected?.tag = position
        // Set on every bind, so a reused row never keeps the checked state of its previous item.
        viewHolder.selected?.isChecked = filter.selected

        return convertView
    }


}
