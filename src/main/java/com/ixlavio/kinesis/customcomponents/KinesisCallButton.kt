/*
 * A row that inflates the customer-services layout and shows the display phone number read from
 * settings. Tapping the text forwards MenuItem.Call_Us to the delegate, if one is set.
 */
package com.ixlavio.kinesis.customcomponents

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.constants.MenuItem
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.interfaces.MenuItemInterface

class KinesisCallButton : LinearLayout {
    var delegate: MenuItemInterface? = null

    lateinit var buttonText: TextView

    constructor(context: Context) : super(context) {
        setUpView(context)
    }

    constructor(context: Context, menuDelegate: MenuItemInterface) : super(context) {
        delegate = menuDelegate
        setUpView(context)
    }

    private fun setUpView(context: Context) {
        val inflater = LayoutInflater.from(context)
        // The layout is inflated with attachToRoot false and then added explicitly by addView at
        // the end of this method, so it is attached exactly once.
        val view = inflater.inflate(R.layout.contact_customer_services, this, false)

        buttonText = view.findViewById(R.id.csbutton) as TextView
        // The number is read once here, so a settings change afterwards does not update an
        // existing button.
        buttonText.setText(getPhoneNumber())

        buttonText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                // The delegate is read at click time, so assigning it after construction still
                // takes effect, and clicks with no delegate are ignored.
                if (delegate != null) {
                    delegate!!.buttonPressed(MenuItem.Call_Us)
                }

            }
        })

        this.addView(view)
    }

    private fun getPhoneNumber(): String {
        return SettingHelper.getInstance().readString(SettingsConstants.SettingsKeys.Customer_Services_Phone_Display)
    }
}
