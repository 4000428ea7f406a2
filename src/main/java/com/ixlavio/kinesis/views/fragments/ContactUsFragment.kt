package com.ixlavio.kinesis.views.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.constants.SettingsConstants.SettingsKeys
import com.ixlavio.kinesis.helpermethods.concatStrings
import com.ixlavio.kinesis.helpermethods.showAlert
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * Form that sends a contact query to the server, with the name and email filled in from settings
 * and a button to call customer services.
 */
class ContactUsFragment : BaseFragment() {

    private var mNameView: EditText? = null
    private var mEmailView: EditText? = null
    private var mDescriptionView: EditText? = null
    private var mSubmitButton: Button? = null
    private var mCallButton: LinearLayout? = null

    /**
     * Set when the dialler is opened and never cleared or read here.
     */
    private var mExecutingCall: Boolean = false  // Indicates whether a call has been started

    private val PATTERN_VALID_EMAIL_ADDRESS = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$"

    private var mTempName = ""
    private var mTempEmail = ""
    private var mTempDescription = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        val rootView: View = inflater.inflate(R.layout.fragment_contact_us, container, false)

        // Get customer name and email
        val firstName: String = settings.readString(SettingsKeys.First_Name)
        val surname: String = settings.readString(SettingsKeys.Surname)
        val email: String = settings.readString(SettingsKeys.Email_Address)

        // The name box starts with first name and surname joined; the user can edit it before
        // submitting.
        val name: String = concatStrings(firstName, surname)

        // Set the button
        mSubmitButton = rootView?.findViewById(R.id.button_cuf_submit)
        mSubmitButton?.setOnClickListener { onClickSubmit() }

        // Set the call button
        mCallButton = rootView?.findViewById(R.id.button_cuf_call)
        mCallButton?.setOnClickListener { onClickCall() }

        // Set view to name
        mNameView = rootView?.findViewById(R.id.text_cuf_name)
        mNameView?.setText(name)
        mEmailView = rootView?.findViewById(R.id.text_cuf_email)
        mEmailView?.setText(email)
        mDescriptionView = rootView?.findViewById(R.id.text_cuf_description)

        return rootView
    }


    /**
     * Called when the user clicks the Submit button
     */
    private fun onClickSubmit() {

        // Reset errors.
        mNameView?.error = null
        mEmailView?.error = null
        mDescriptionView?.error = null

        var cancel: Boolean = false
        var focusView: View? = null

        // Store values at the time of the submission.
        val email = mEmailView?.text.toString().trim { it <= ' ' }
        val name = mNameView?.text.toString().trim { it <= ' ' }
        val description = mDescriptionView?.text.toString().trim { it <= ' ' }

        // Check for a valid name.
        if (TextUtils.isEmpty(name)) {
            mNameView?.error = getString(R.string.error_field_required)
            focusView = mNameView
            cancel = true
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            mEmailView?.error = getString(R.string.error_field_required)
            focusView = mEmailView
            cancel = true
        }

        if (!TextUtils.isEmpty(email) && !isValidEmailAddress(email)) {
            mEmailView?.error = getString(R.string.error_field_email_not_valid)
            focusView = mEmailView
            cancel = true
        }

        // Check for a valid description.
        if (TextUtils.isEmpty(description)) {
            mDescriptionView?.error = getString(R.string.error_field_required)
            focusView = mDescriptionView
            cancel = true
        }

        // All checks run before this point, so every invalid field shows its error together; focus
        // goes to the last one found, checked in the order name, email, description.
        if (cancel) {

            // There was an error; don't submit and focus the last
            // form field with an error.
            focusView?.requestFocus()

        } else {

            // Disable views
            enableViews(false)

            // Submit the query to the server
            val jsonObject = JSONObject()
            // If a put fails it is ignored and the partly filled object is still sent.
            try {
                jsonObject.put("customer", settings.readString(SettingsKeys.Customer_ID))
                jsonObject.put("description", description)
                jsonObject.put("name", name)
                jsonObject.put("email", email)
            } catch (e: Exception){ }

            // Make request
            networkCall = NetworkCalls.Send_Contact_Request
            PostNetworkRequest(urlConstructor.contactUs, jsonObject.toString(), MEDIA_TYPE_JSON)
        }
    }

    /**
     * A response has been retrieved from the server
     *
     * @param response The response retrieved from the server
     */

    override fun parseSuccess(response: String) {

        // Write response to log
        log.LogLongEntry(response)

        // Stop spinner
        stopSpinner()

        // Analyse class type
        if (networkCall == NetworkCalls.Send_Contact_Request) {

            // Inform user that the message has been sent
            mActivity?.runOnUiThread {

                // Check for success
                if (response.contains("true")) {
                    mActivity?.let { showAlert(it.window.context, R.string.app_name, R.string.text_cuf_message_3) }

                    // Clear description
                    mDescriptionView?.setText("")
                } else {
                    mActivity?.let { showAlert(it.window.context, R.string.app_name, R.string.generic_error) }
                }

                // Re-enable views
                enableViews(true)
            }
        }
    }

    /**
     * A 400 is answered like any reply without success: the failure alert, and the form is enabled again
     */
    override fun parseSuccessfulFailure(response: String) = parseSuccess(response)

    /**
     * A request that failed, such as a timeout, enables the form again so it can be sent again
     */
    override fun parseFailure(error: String) {
        super.parseFailure(error)
        mActivity?.runOnUiThread { enableViews(true) }
    }

    /**
     * Fetches the phone number to call from settings
     *
     * @return Returns the customer services phone number
     */
    private fun getPhoneNumber(): String {

        // The phone number is held in settings
        return settings.readString(SettingsKeys.Customer_Services_Phone)
    }

    /**
     * Initialises the call function
     */
    private fun onClickCall() {

        // Open the dialler with the customer services number and mark that the call has been made
        mExecutingCall = true
        // The number is taken straight from settings and added after "tel:" with no checks.
        val uri = "tel:" + getPhoneNumber()
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse(uri)
        startActivity(intent)
    }

    /**
     * Method to check the entered email is of a valid format
     *
     * @param email The email address entered by the user
     * @return Returns true if the email address is valid
     */
    fun isValidEmailAddress(email: String): Boolean {
        // The pattern is compiled again on every call; matches() needs the whole string to match,
        // not part of it.
        return Pattern.compile(PATTERN_VALID_EMAIL_ADDRESS).matcher(email).matches()
    }

    /**
     * Called to enable/disable views
     *
     * @param enabled Whether to enable the views
     */
    private fun enableViews(enabled: Boolean){

        // The call button is disabled as well, so no call can be started while a submission is
        // waiting.
        mNameView?.isEnabled = enabled
        mEmailView?.isEnabled = enabled
        mDescriptionView?.isEnabled = enabled
        mSubmitButton?.isEnabled = enabled
        mCallButton?.isEnabled = enabled
    }

    /**
     * Contact methods
     */
    companion object {

        /**
         * Needed to create an instance of the fragment with its index passed to it
         *
         * @param index: The id of this fragment
         */
        fun newInstance(index: Fragments): ContactUsFragment {

            // Create a new fragment
            val fragment = ContactUsFragment()
            val args = Bundle()

            // Store the index
            fragment.fragmentID = index
            // Stores the Fragments ordinal under "index", which changes if the enum entries are
            // reordered.
            args.putInt("index", index.ordinal)

            // Add the arguments to the fragment
            fragment.arguments = args

            return fragment
        }
    }

}
