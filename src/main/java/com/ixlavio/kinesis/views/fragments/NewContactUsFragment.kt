/*
 * Builds and sends a contact request form whose title and invoice field depend on ContactHelper's
 * current query type. onCreateView prefills name and email from saved settings. Submit clears old
 * errors and checks name, email and description locally. It then disables the form and posts a
 * JSON body tagged as Send_Contact_Request. The reply arrives through parseSuccess,
 * parseSuccessfulFailure or parseFailure, each of which checks networkCall. Every outcome
 * re-enables the form, with a thank-you alert, field errors or a generic error alert.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.constants.ContactsConstants.ContactQueryTypes
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.customcomponents.ComboEditBox
import com.ixlavio.kinesis.helperclasses.ContactHelper
import com.ixlavio.kinesis.helpermethods.concatStrings
import com.ixlavio.kinesis.helpermethods.isValidEmailAddress
import com.ixlavio.kinesis.helpermethods.showAlert
import com.ixlavio.kinesis.models.contactus.ContactError
import com.ixlavio.kinesis.models.contactus.ContactUsModel
import org.json.JSONObject

/**
 * The form of the query type in ContactHelper.currentContact, sent as a feedback request.
 */
class NewContactUsFragment : BaseFragment() {

    private var mNameView: ComboEditBox? = null
    private var mEmailView: ComboEditBox? = null
    private var mPhoneView: ComboEditBox? = null
    private var mInvoiceView: ComboEditBox? = null
    private var mDescriptionView: ComboEditBox? = null
    lateinit var mSubmitButton: Button

    /**
     * A getter, so the ContactHelper instance is fetched on every use rather than captured when
     * the fragment is built.
     */
    private val contact get() = ContactHelper.getInstance()

    companion object {
        fun newInstance(index: Fragments): NewContactUsFragment {
            val fragment = NewContactUsFragment()
            fragment.fragmentID = index
            val args = Bundle()
            args.putInt("index", index.ordinal)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_new_contact_us, container, false)

        // Any query type not listed falls back to the generic contact_us title.
        view.findViewById<TextView>(R.id.contact_title).setText(when (contact.currentContact) {
            ContactQueryTypes.Report_Problem -> R.string.report_problem
            ContactQueryTypes.Request_Callback -> R.string.request_callback
            ContactQueryTypes.Request_Training -> R.string.request_training
            ContactQueryTypes.Suggest_Feature -> R.string.suggest_feature
            ContactQueryTypes.Invoice_Query -> R.string.invoice_query
            ContactQueryTypes.Request_Devices -> R.string.request_devices
            ContactQueryTypes.Remove_Device -> R.string.remove_device
            ContactQueryTypes.Change_Vehicle -> R.string.change_vehicle
            else -> R.string.contact_us
        })

        mNameView = view.findViewById(R.id.text_cuf_name)
        // Name and email start from stored settings but stay editable.
        mNameView?.setText(concatStrings(settings.readString(SettingsConstants.SettingsKeys.First_Name), settings.readString(SettingsConstants.SettingsKeys.Surname)))
        mEmailView = view.findViewById(R.id.text_cuf_email)
        mEmailView?.setText(settings.readString(SettingsConstants.SettingsKeys.Email_Address))
        mPhoneView = view.findViewById(R.id.text_cuf_phone)
        mPhoneView?.setInputType(InputType.TYPE_CLASS_PHONE)
        mInvoiceView = view.findViewById(R.id.text_cuf_invoice)
        // Only invoice queries show the invoice box; an empty invoice is left out of the request
        // further down.
        mInvoiceView?.visibility = if (contact.currentContact == ContactQueryTypes.Invoice_Query) View.VISIBLE else View.GONE
        mDescriptionView = view.findViewById(R.id.text_cuf_description)

        mSubmitButton = view.findViewById(R.id.button_cuf_submit)
        mSubmitButton.setOnClickListener { onClickSubmit() }
        return view
    }

    /**
     * Trimmed text of a box, or an empty string when the box is null, so a missing view counts as
     * an empty field.
     */
    private fun ComboEditBox?.value() = this?.getText()?.trim() ?: ""

    private fun onClickSubmit() {
        // Errors from an earlier attempt are cleared first, so only the current problems stay
        // marked.
        listOf(mNameView, mEmailView, mPhoneView, mInvoiceView, mDescriptionView).forEach { it?.error = null }

        val name = mNameView.value()
        val email = mEmailView.value()
        val phone = mPhoneView.value()
        val invoice = mInvoiceView.value()
        val comments = mDescriptionView.value()

        // Every field is checked; focus goes to the last one in error.
        var focusView: View? = null
        if (name.isEmpty()) {
            mNameView?.error = getString(R.string.error_field_required)
            focusView = mNameView
        }
        // An empty email gets the required error; only non-empty text is checked for format.
        if (email.isEmpty()) {
            mEmailView?.error = getString(R.string.error_field_required)
            focusView = mEmailView
        } else if (!isValidEmailAddress(email)) {
            mEmailView?.error = getString(R.string.error_field_email_not_valid)
            focusView = mEmailView
        }
        if (comments.isEmpty()) {
            mDescriptionView?.error = getString(R.string.error_field_required)
            focusView = mDescriptionView
        }
        if (focusView != null) {
            focusView.requestFocus()
            return
        }

        // Disabling the fields and the button blocks a second submit while this request is out;
        // each reply path below turns them back on.
        enableViews(false)
        val jsonParams = JSONObject()
        jsonParams.put("user_id", settings.readInt(SettingsConstants.SettingsKeys.User_ID).toString())
        jsonParams.put("customer_surr_id", settings.readString(SettingsConstants.SettingsKeys.Customer_ID))
        jsonParams.put("comments", comments)
        jsonParams.put("name", name)
        jsonParams.put("email_address", email)
        jsonParams.put("contact_form_type", contact.formType())
        // Optional fields are sent only when filled, so the server sees them absent rather than
        // empty.
        if (phone.isNotEmpty()) jsonParams.put("contact_number", phone)
        if (invoice.isNotEmpty()) jsonParams.put("invoice", invoice)

        // networkCall tags the request so the shared response callbacks can recognise this reply.
        networkCall = NetworkCalls.Send_Contact_Request
        PostNetworkRequest(urlConstructor.contactUsNew, jsonParams.toString(), MEDIA_TYPE_JSON)
    }

    override fun parseSuccess(response: String) {
        super.parseSuccess(response)
        log.LogLongEntry(response)
        if (networkCall == NetworkCalls.Send_Contact_Request) {
            val reply = gson.fromJson(response, ContactUsModel::class.java)
            // View changes are posted to the UI thread; a reply whose success is false is handled
            // like a field-error reply.
            mActivity?.runOnUiThread { if (reply.success) showThanks() else showFormError(reply.errors) }
        }
    }

    /**
     * A 400: its errors go on the fields they name (a user error on the name); with none to show,
     * the generic failure.
     */
    override fun parseSuccessfulFailure(response: String) {
        super.parseSuccessfulFailure(response)
        if (networkCall == NetworkCalls.Send_Contact_Request) {
            val errors = gson.fromJson(response, ContactError::class.java)
            mActivity?.runOnUiThread { showFormError(errors) }
        }
    }

    private fun showFormError(errors: ContactError?) {
        // Pairs each box with the server's messages for it, keeping only pairs that have messages.
        // For example, errors with only comments = ["x"] leave one pair, so the description shows
        // "x" and the form is re-enabled. Null errors, or none of these keys, leave no pairs and
        // lead to the generic failure.
        val shown = listOf(mNameView to errors?.user_id, mPhoneView to errors?.contact_number,
            mInvoiceView to errors?.invoice, mDescriptionView to errors?.comments).filter { it.second != null }
        // Only the first message of each list is shown.
        shown.forEach { (view, messages) -> view?.error = messages?.firstOrNull() }
        if (shown.isEmpty()) contactUsFailed() else enableViews(true)
    }

    override fun parseFailure(error: String) {
        // A transport failure stops the spinner and, for this request, re-enables the form with
        // the generic error.
        stopSpinner()
        if (networkCall == NetworkCalls.Send_Contact_Request) contactUsFailed()
    }

    private fun enableViews(enable: Boolean) {
        listOf(mNameView, mEmailView, mPhoneView, mInvoiceView, mDescriptionView).forEach { it?.isEnabled = enable }
        mSubmitButton.isEnabled = enable
    }

    private fun showThanks() {
        // Only description and invoice are cleared, so name, email and phone stay filled for
        // another request.
        mDescriptionView?.setText("")
        mInvoiceView?.setText("")
        enableViews(true)
        mActivity?.window?.context?.showAlert(R.string.app_name, R.string.yourrequest)
    }

    private fun contactUsFailed() {
        // Posts its own work to the UI thread, so callers on any thread can use it; with no
        // activity attached nothing happens.
        mActivity?.let {
            it.runOnUiThread {
                enableViews(true)
                it.window.context.showAlert(R.string.app_name, R.string.generic_error)
            }
        }
    }
}
