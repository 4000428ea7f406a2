/*
 * Binds a list of VPerformanceSummary items to ListView rows built from the
 * vehicle_performance_collapsable_cell layout. getView inflates a row only when no recycled view
 * is handed in, caching its six TextViews in a ViewHolder kept as the row's tag, so reused rows
 * skip the findViewById lookups. Each call then fills the row from the summary at that position,
 * taking the efficiency and distance titles from the VehiclePerformanceHelper singleton rather
 * than from the item.
 */
package com.ixlavio.kinesis.views.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.helperclasses.VehiclePerformanceHelper
import com.ixlavio.kinesis.models.vehicleperformance.VPerformanceSummary

class VehiclePerformanceAdapter(private val mActivity: Activity, values: List<VPerformanceSummary>) : ArrayAdapter<VPerformanceSummary>(mActivity, R.layout.vehicle_performance_collapsable_cell, values)
{
    val settings = SettingHelper.getInstance()

    /**
     * Holds one row's text views; all fields are set together on first inflation and read back
     * through the row tag when the row is reused.
     */
    internal class ViewHolder {
        var vp_driver_details: TextView? = null
        var vp_efficiency_title: TextView? = null
        var vp_efficiency_value: TextView? = null
        var vp_volume_value: TextView? = null
        var vp_distance_title: TextView? = null
        var vp_distance_value: TextView? = null
    }



    // ViewHolder storage to speed up loading of ListView
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var row = convertView
        val viewHolder: ViewHolder?
        val vpHelper = VehiclePerformanceHelper.getInstance()

        // A null convertView means no recycled row exists, so the layout is inflated and searched
        // once; otherwise the ViewHolder is read from the tag, which assumes every recycled row
        // was built by this method.
        if (convertView == null) {
            val inflater = mActivity.layoutInflater
            row = inflater.inflate(R.layout.vehicle_performance_collapsable_cell, null)

            viewHolder = ViewHolder()
            viewHolder.vp_driver_details = row!!.findViewById(R.id.vp_driver_details)
            viewHolder.vp_efficiency_title = row.findViewById(R.id.vp_efficiency_title)
            viewHolder.vp_efficiency_value = row.findViewById(R.id.vp_efficiency_value)
            viewHolder.vp_volume_value = row.findViewById(R.id.vp_volume_value)
            viewHolder.vp_distance_title = row.findViewById(R.id.vp_distance_title)
            viewHolder.vp_distance_value = row.findViewById(R.id.vp_distance_value)
            row.tag = viewHolder
        } else {
            viewHolder = row!!.tag as ViewHolder
        }

        val vp_data = getItem(position)

        // Registration and driver name share one text view, joined by a single space.
        viewHolder!!.vp_driver_details?.text = vp_data.vehicle_registration + " " + vp_data.driver_name
        viewHolder.vp_efficiency_title?.text = vpHelper.fuelMeasurement
        viewHolder.vp_efficiency_value?.text = vp_data.fuel_efficiency
        viewHolder.vp_volume_value?.text = vp_data.volume
        viewHolder.vp_distance_title?.text = vpHelper.distanceTitle
        viewHolder.vp_distance_value?.text = vp_data.distance

        return row
    }
}
