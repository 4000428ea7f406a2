/*
 * Binds each GroupModel in the list to a row of the group selection layout, showing a colour
 * block, the group name, its member count and a check box for its visible flag. getView inflates a
 * row only when the list passes no recycled view, and keeps the row's child views in a ViewHolder
 * stored as the view's tag. It then rebinds every field from the item at that position, so a
 * reused row never keeps another group's values.
 */
package com.ixlavio.kinesis.views.adapters

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.models.vehiclemodels.GroupModel

class SelectGroupAdapter(private val mActivity : Activity, values: List<GroupModel>) : ArrayAdapter<GroupModel>(mActivity, R.layout.list_select_groups, values) {

    val settings : SettingHelper = SettingHelper.getInstance()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var rowView = convertView
        if (rowView == null) {
            val inflater = mActivity.layoutInflater
            rowView = inflater.inflate(R.layout.list_select_groups, null)
            val viewHolder = ViewHolder()
            viewHolder.name = rowView.findViewById(R.id.group_name) as TextView
            viewHolder.members = rowView.findViewById(R.id.group_members) as TextView
            viewHolder.selected = rowView.findViewById(R.id.groupselected) as CheckBox

            viewHolder.state_back = rowView.findViewById(R.id.group_colour_block) as LinearLayout
            rowView.tag = viewHolder
        }

        val model = getItem(position)!!
        // Recycled rows must carry the ViewHolder tag set above; a view whose tag is anything else
        // would fail this cast.
        val holder = rowView!!.tag as ViewHolder

        var colour = model.color
        // An empty colour string falls back to the default colour resource. Any non-empty value
        // goes straight to Color.parseColor, which accepts "#FF0000" but throws on text it cannot
        // parse, such as "FF0000" without the '#'.
        if(colour.isEmpty())
        {
            colour = context.getString(R.string.default_colour)
        }

        holder.state_back?.setBackgroundColor(Color.parseColor(colour))

        holder.name?.text = model.name
        holder.members?.text = model.members.toString()
        holder.name?.tag = position
        holder.selected?.tag = position
        holder.selected?.isChecked = model.visible
        return rowView
    }

    class ViewHolder {
        var name: TextView? = null
        var members: TextView? = null
        var state_back : LinearLayout? = null
        var selected: CheckBox? = null
    }
}
