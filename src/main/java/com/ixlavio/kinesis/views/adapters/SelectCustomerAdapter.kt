package com.ixlavio.kinesis.views.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.database.entities.Customer

/**
 * Adapter for picking a customer. Each row shows only the customer name.
 */
class SelectCustomerAdapter (private val mActivity: Activity, values: List<Customer>): ArrayAdapter<Customer>(mActivity, R.layout.list_select_customer, values) {


    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // Re-use the view created if view holder pattern is being used. If not, inflate a new one
        var view = convertView

        // Inflating the row from XML layout
        if (view == null) {

            // Inflate the view from the XML document and then apply the view holder pattern
            val inflater = mActivity.layoutInflater
            view = inflater.inflate(R.layout.list_select_customer, null)

            // Stores a reference to the views we want to update as we are re-using rows so it not necessary to findViewById() every time
            val holder = ViewHolder()
            holder.customer = view?.findViewById(R.id.text_scf_customer) as TextView
            // The tag carries the holder so a recycled row can be cast back to ViewHolder below. A
            // convertView whose tag is not a ViewHolder makes that cast throw.
            view?.tag = holder

        }

        // Get the customer being represented by the row from our list
        val customer = getItem(position)

        // Update the views using the holder pattern
        val holder: ViewHolder = view?.tag as ViewHolder

        // Set on every call, since a recycled row still shows the previous customer's name.
        holder.customer?.text = customer.customer_name

        return view

    }

    // Protects the cell from looking up references every time the view is recreated
    class ViewHolder {
        var customer: TextView? = null
    }
}
