/*
 * Turns each VehicleModel into a row with a state icon, a group-colour strip, registration, driver
 * name and a checkbox. Private vehicles show a lock icon and a checkbox that is unchecked and
 * disabled; other vehicles show an icon for the ignition state and a checkbox that follows the
 * visible flag. The row layout is inflated only when no recycled view is given, and its child
 * views are cached in a ViewHolder on the view's tag. On each bind the row position is written as
 * the tag of the registration, driver and checkbox views, so anything that reads those tags gets
 * the current item's position.
 */
package com.ixlavio.kinesis.views.adapters

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.constants.Constants
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.models.vehiclemodels.VehicleModel

class SelectVehicleAdapter(
    private val mActivity: Activity,
    values: List<VehicleModel>
    ) : ArrayAdapter<VehicleModel>(mActivity, R.layout.list_select_vehicles, values) {

    val settings: SettingHelper? = SettingHelper.getInstance()

    class ViewHolder {
        var driver: TextView? = null
        var registration: TextView? = null
        var state: ImageView? = null
        var state_back: LinearLayout? = null
        var selected: CheckBox? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var viewHolder: ViewHolder

        // Only a fresh row is inflated and wired to a holder; a recycled row reuses the one on its
        // tag.
        if (convertView == null) {

            convertView = mActivity.layoutInflater.inflate(R.layout.list_select_vehicles, null)

            viewHolder = ViewHolder()
            viewHolder.driver = convertView.findViewById<View>(R.id.driver) as TextView
            viewHolder.registration = convertView.findViewById<View>(R.id.registration) as TextView
            viewHolder.state = convertView.findViewById<View>(R.id.state) as ImageView
            viewHolder.state_back = convertView.findViewById<View>(R.id.state_back) as LinearLayout
            viewHolder.selected = convertView.findViewById<View>(R.id.selected) as CheckBox

            convertView.tag = viewHolder
        }

        val vehicle = getItem(position)

        viewHolder = convertView!!.tag as ViewHolder

        // A private vehicle shows the lock icon whatever its ignition value.
        if (vehicle.private_vehicle) {
            viewHolder.state?.setImageResource(R.drawable.lockedx)
        } else {
            // The comparison ignores case, so any case of the constant shows the play icon; every
            // other value shows the stopped icon.
            if (Constants.VEHICLE_IGNITION_YES.equals(vehicle.ignition, ignoreCase = true)) {
                viewHolder.state?.setImageResource(R.drawable.play_arrow)
            } else {
                viewHolder.state?.setImageResource(R.drawable.stopped)
            }
        }

        // An empty group colour falls back to the default_colour string resource; Color.parseColor
        // throws on text it cannot read.
        var group_color:String = vehicle.group_color
        if (group_color.isEmpty()) {
            group_color = context.getString(R.string.default_colour)
        }
        viewHolder.state_back?.setBackgroundColor(Color.parseColor(group_color))
        viewHolder.registration?.text = vehicle.vehicle_registration
        // The position tags are rewritten on every bind, because a recycled view still carries the
        // position of the row it showed before.
        viewHolder.registration?.tag = position
        viewHolder.driver?.text = vehicle.driver_name
        viewHolder.driver?.tag = position
        viewHolder.selected?.tag = position

        // For a private vehicle the checkbox is always unchecked and disabled, so its visible flag
        // is never shown.
        if (vehicle.private_vehicle) {
            viewHolder.selected?.isChecked = false
            viewHolder.selected?.isEnabled = false
        } else {
            // recycled rows may have been disabled for a private vehicle
            viewHolder.selected?.isEnabled = true
            // The checkbox shows the vehicle's visible flag.
            viewHolder.selected?.isChecked = vehicle.visible
        }

        return convertView
    }
}
