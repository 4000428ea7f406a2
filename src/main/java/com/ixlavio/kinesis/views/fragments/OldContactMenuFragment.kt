/*
 * Shows a menu of contact options. Each row stores its query type in
 * ContactHelper.instance.currentContact and then navigates to the Contact_Us fragment. A button
 * displays the customer services number and opens the phone dialer. Separate settings hold the
 * number to dial and the text to display, so the button label can be formatted differently from
 * the dialled value.
 */
package com.ixlavio.kinesis.views.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.common.LoggingService
import com.ixlavio.kinesis.constants.ContactsConstants
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.helperclasses.ContactHelper
import com.ixlavio.kinesis.helperclasses.SettingHelper

class OldContactMenuFragment: BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_contact_menu, container, false)
        log.Log("Creating menu")
        // The safe calls skip any row that is missing from the layout.
        return view?.also {
            it.findViewById<RelativeLayout>(R.id.contact_report_a_problem)?.setOnClickListener {
                createQueryFor(ContactsConstants.ContactQueryTypes.Report_Problem)
            }

            it.findViewById<RelativeLayout>(R.id.contact_invoice_query)?.setOnClickListener {
                createQueryFor(ContactsConstants.ContactQueryTypes.Invoice_Query)
            }

            it.findViewById<RelativeLayout>(R.id.contact_request_a_callback)?.setOnClickListener {
                createQueryFor(ContactsConstants.ContactQueryTypes.Request_Callback)
            }

            it.findViewById<RelativeLayout>(R.id.contact_request_additional_devices)?.setOnClickListener {
                createQueryFor(ContactsConstants.ContactQueryTypes.Request_Devices)
            }

            it.findViewById<RelativeLayout>(R.id.contact_request_training)?.setOnClickListener {
                createQueryFor(ContactsConstants.ContactQueryTypes.Request_Training)
            }

            it.findViewById<RelativeLayout>(R.id.contact_suggest_new_feature)?.setOnClickListener {
                createQueryFor(ContactsConstants.ContactQueryTypes.Suggest_Feature)
            }

            it.findViewById<Button>(R.id.csbutton).apply {
                setOnClickListener { onClickCall() }
                text = getPhoneNumberForDisplay()
            }
        } ?: run { return View(context) }
    }

    /**
     * The query type is stored before navigating, so it is already set when the Contact_Us screen
     * is opened.
     */
    fun createQueryFor(queryType: ContactsConstants.ContactQueryTypes) {
        ContactHelper.instance.currentContact = queryType
        NavigateTo(Fragments.Contact_Us)
    }

    /**
     * The number that is dialled, kept separate from the display string shown on the button.
     */
    private fun getPhoneNumber(): String {
        return settings.readString(SettingsConstants.SettingsKeys.Customer_Services_Phone)
    }

    private fun getPhoneNumberForDisplay(): String {
        return settings.readString(SettingsConstants.SettingsKeys.Customer_Services_Phone_Display)
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is needed.
     */
    private fun onClickCall() {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:${getPhoneNumber()}")
        }
        startActivity(intent)
    }

    companion object {

        /**
         * Sets fragmentID directly and keeps the Fragments ordinal under "index" in the arguments
         * bundle.
         */
        fun newInstance(index: Fragments): OldContactMenuFragment {
            val fragment = OldContactMenuFragment()
            fragment.fragmentID = index
            val args = Bundle()
            args.putInt("index", index.ordinal)
            fragment.arguments = args

            return fragment
        }
    }
}
