/*
 * Shows a marketing page loaded from a CMS, along with a contact form that posts the user's
 * details. On resume, the fragment fetches a base document and uses its first ref to fetch the
 * body. It then fills in the title, the HTML body and a background image sized to the text, and
 * only after that enables submit. The single networkCall field records which request is pending,
 * and parseSuccess, parseSuccessfulFailure and every parseFailure overload branch on it, so each
 * request must set it before it is sent. Submit validates the form, disables the inputs and posts
 * JSON; an error reply either marks fields or shows a generic alert, then re-enables the form.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.customcomponents.ComboEditBox
import com.ixlavio.kinesis.helperclasses.DisplayHelper
import com.ixlavio.kinesis.helpermethods.concatStrings
import com.ixlavio.kinesis.helpermethods.isValidEmailAddress
import com.ixlavio.kinesis.helpermethods.showAlert
import com.ixlavio.kinesis.models.contactus.ContactError
import com.ixlavio.kinesis.models.contactus.ContactUsModel
import com.ixlavio.kinesis.models.marketing.MarketingBase
import com.ixlavio.kinesis.models.marketing.MarketingBody
import com.ixlavio.kinesis.models.marketing.MarketingResults
import com.squareup.picasso.Picasso
import okhttp3.Response
import org.json.JSONObject

class MarketingFragment : BaseFragment() {

    /**
     * Assigned in onCreateView and used without null checks, so no method may touch them before
     * the view exists.
     */
    private lateinit var mTitle : TextView
    private lateinit var mBody : TextView
    private lateinit var mImage : ImageView

    /**
     * Nullable, and every call goes through ?., so a missing view id makes these calls do nothing
     * instead of throwing.
     */
    private var mNameView : ComboEditBox? = null
    private var mEmailView : ComboEditBox? = null
    private var mPhoneView : ComboEditBox? = null
    lateinit var mSubmitButton : Button

    companion object {

        // The CMS host; it can be pointed at another server (e.g. a local one)
        var cmsHost = "https://marketing-cms.example"

        /**
         * Sets fragmentID directly and also stores the enum ordinal under "index" in the
         * arguments; for example, the third Fragments constant is saved as 2.
         */
        fun newInstance(index: Fragments): MarketingFragment {
            val fragment = MarketingFragment()
            fragment.fragmentID = index
            val args = Bundle()
            args.putInt("index",index.ordinal)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_dp_marketing, container, false)

        mTitle = view.findViewById(R.id.marketing_title)
        mBody = view.findViewById(R.id.marketing_body)
        mImage = view.findViewById(R.id.marketing_image)

        // The name and email fields are prefilled from saved settings so a known user does not
        // retype them.
        val fName = settings.readString(SettingsConstants.SettingsKeys.First_Name)
        val lName = settings.readString(SettingsConstants.SettingsKeys.Surname)
        val email = settings.readString(SettingsConstants.SettingsKeys.Email_Address)

        val name = concatStrings(fName, lName)

        mNameView = view.findViewById(R.id.text_cuf_name)
        mNameView?.setText(name)
        mEmailView = view.findViewById(R.id.text_cuf_email)
        mEmailView?.setText(email)

        mPhoneView = view.findViewById(R.id.text_cuf_phone)
        // The phone field gets a numeric keyboard that also allows a sign.
        mPhoneView?.edit?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED

        mSubmitButton = view.findViewById(R.id.marketing_submit)
        mSubmitButton.setOnClickListener({ onClickSubmit() })

        // Submit starts disabled; updatePage enables it once content arrives, and onResume
        // disables it again before each refetch.
        mSubmitButton.isEnabled = false

        return view
    }

    override fun onResume() {
        super.onResume()

        // The content is fetched again on every resume, and only while an activity is attached;
        // submit waits for it, so its reply is not taken for a contact reply.
        if (mActivity != null) {
            mSubmitButton.isEnabled = false
            callMarketingBase()
        }
    }

    private fun callMarketingBase() {
        // Set before sending so that parseSuccess routes the reply to the base branch.
        networkCall = NetworkCalls.Marketing_Base

        val url = cmsHost + "/api/v2?access_token=YOUR_ACCESS_TOKEN"
        GetNetworkRequest(url)
    }

    /**
     * ref is the first entry of the base document's refs; lang comes from a string resource, so
     * each locale can ask for its own language.
     */
    private fun callMarketingBody(ref: String) {
        val lang = getString(R.string.marketing_language)

        networkCall = NetworkCalls.Marketing_Body

        val url = cmsHost + "/api/v2/documents/search?ref=" + ref + "&lang=" + lang + "&access_token=YOUR_ACCESS_TOKEN"
        GetNetworkRequest(url)
    }

    override fun parseSuccess(response: String) {
        super.parseSuccess(response)

        log.LogLongEntry(response)

        // One success handler serves all three requests, and the branch is chosen only by the last
        // value written to networkCall.
        if (networkCall == NetworkCalls.Send_Contact_Request) {

            val returnedJSON: ContactUsModel = gson.fromJson(response, ContactUsModel::class.java)

            val activity = activity
            // A success value of false or null is treated as a form error, not as thanks.
            if (returnedJSON.success == true) {
                if (activity != null) {
                    activity.runOnUiThread {

                        showThanks(returnedJSON.feedback_id)
                    }
                }

            } else {
                if (activity != null) {
                    activity.runOnUiThread {

                        showFormError(returnedJSON)
                    }
                }
            }

        } else if (networkCall == NetworkCalls.Marketing_Base) {

            // A parse exception, or a missing field that throws, is logged and routed to
            // parseFailure.
            try {
                val result = gson.fromJson(response, MarketingBase::class.java)
                // An empty refs list counts as a failure; because parseFailure only reacts to
                // contact requests, the page stays blank and submit stays disabled.
                if (result.refs.size > 0) {
                    callMarketingBody(result.refs[0].ref)

                } else {
                    parseFailure()
                }
            } catch (e: Exception) {
                e.message?.let { log.LogError(it) }
                parseFailure()
            }

        } else if (networkCall == NetworkCalls.Marketing_Body) {

            try {
                val result = gson.fromJson(response, MarketingBody::class.java)
                // Only the first search result is shown.
                if (result.results.size > 0) {
                    updatePage(result.results[0])

                } else {
                    parseFailure()
                }
            } catch (e: Exception) {
                e.message?.let { log.LogError(it) }
                parseFailure()
            }
        }
    }

    private fun updatePage(result: MarketingResults) {
        val activity = mActivity
        if (activity != null) {
            activity.runOnUiThread {

                // When the title list has several entries, the last one is displayed.
                if (result.data.title.size > 0) {
                    mTitle.text = result.data.title.last().text
                }

                // measure(0, 0) passes UNSPECIFIED specs of size 0, so the logged height is the
                // body's unconstrained size before the new text is set.
                mBody.measure(0, 0)
                log.Log("Measure height pre text = " + mBody.measuredHeight)

                if (result.data.page_text.size > 0) {
                    val body = result.data.page_text.last()

                    // FROM_HTML_MODE_LEGACY exists from API 24; older devices use the one-argument
                    // form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mBody.text = Html.fromHtml(body.text, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        mBody.text = Html.fromHtml(body.text)
                    }
                }

                // With an empty image url the image is skipped, but the submit button is still
                // enabled below.
                if (result.data.background_image.url.isNotEmpty()) {
                    // Width is capped at the screen width and height is left open, so
                    // measuredHeight is the height of the text once wrapped.
                    val widthSpec = View.MeasureSpec.makeMeasureSpec(DisplayHelper.instance.screenWidth, View.MeasureSpec.AT_MOST)
                    val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

                    mBody.measure(widthSpec, heightSpec)
                    mTitle.measure(widthSpec, heightSpec)

                    log.Log("Measure height post text = " + mBody.measuredHeight)

                    // The image is as tall as the body and title together; for example, a 300 px
                    // body plus a 60 px title gives 360.
                    val height = mBody.measuredHeight + mTitle.measuredHeight

                    // Both dimensions are Float, so the ratio keeps its fraction: 1200x800 gives 1.5.
                    val aspect = result.data.background_image.dimensions.width
                            .div(result.data.background_image.dimensions.height)

                    log.Log("Aspect = " + aspect)

                    // Width keeps the image's proportions: 360 × 1.5 = 540.
                    val width = height.times(aspect)

                    log.Log("width = " + width)

                    val url = result.data.background_image.url
                    Picasso.with(activity.baseContext)
                            .load(url)
                            .resize(width.toInt(), height)
                            .centerCrop()
                            .into(mImage)
                }

                // The button only becomes usable after the marketing body has arrived and been
                // parsed.
                mSubmitButton.isEnabled = true
            }
        }
    }

    private fun onClickSubmit() {

        log.Log("onClickSubmit")

        // Reset errors.
        mNameView?.error = null
        mEmailView?.error = null
        mPhoneView?.error = null

        // Store values at the time of the submit.
        val name = mNameView?.getText().toString().trim { it <= ' ' }
        val email = mEmailView?.getText().toString().trim { it <= ' ' }
        val phone = mPhoneView?.getText().toString().trim { it <= ' ' }

        var cancel = false

        var focusView: View? = null

        // Each failed check overwrites focusView, so the last failing field gets focus; with an
        // empty name and a bad email, the email field is focused.
        if (TextUtils.isEmpty(name)) {
            mNameView?.error = ""

            focusView = mNameView
            cancel = true
        }
        if (TextUtils.isEmpty(email)) {
            mEmailView?.error = ""

            focusView = mEmailView
            cancel = true
        }
        // The format check runs only on a non-empty email, so an empty address is reported by the
        // check above instead.
        if (!TextUtils.isEmpty(email) && !isValidEmailAddress(email)) {
            mEmailView?.error = ""
            focusView = mEmailView
            cancel = true
        }

        if (cancel) {
            // There was an error; don't attempt request and focus the last
            // form field with an error.
            focusView?.requestFocus()

        } else {
            // The inputs and the submit button are disabled while the request is pending, and a
            // failure enables them again. The success path does not.
            enableViews(false)

            val jsonParams = JSONObject()

            try {
                // The user id is saved as an int but sent as a string.
                jsonParams.put("user_id", settings.readInt(SettingsConstants.SettingsKeys.User_ID).toString())
                jsonParams.put("customer_surr_id", settings.readString(SettingsConstants.SettingsKeys.Customer_ID))
                jsonParams.put("comments", "This is an atom customer interested by our hard wired devices")
                jsonParams.put("name", name)
                jsonParams.put("email_address", email)
                jsonParams.put("contact_form_type", "C")

                // The phone is optional, and contact_number is left out of the JSON when it is
                // empty.
                if (phone.isNotEmpty()) {
                    jsonParams.put("contact_number", phone)
                }

            } catch (ex: Exception) {
            }

            // Set before posting so the reply reaches the contact branches of the parse handlers.
            networkCall = NetworkCalls.Send_Contact_Request

            log.Log(jsonParams.toString())

            PostNetworkRequest(urlConstructor.contactUsNew, jsonParams.toString(), MEDIA_TYPE_JSON)
        }

    }

    /**
     * A reply that arrives but reports failure is parsed as ContactError and wrapped in
     * ContactUsModel, so showFormError handles both reply kinds the same way.
     */
    override fun parseSuccessfulFailure(response: String) {
        super.parseSuccessfulFailure(response)

        if (networkCall == NetworkCalls.Send_Contact_Request) {

            val returnedJSON: ContactError = gson.fromJson(response, ContactError::class.java)

            val activity = mActivity
            if (activity != null) {
                activity.runOnUiThread {
                    showFormError(ContactUsModel(returnedJSON))
                }
            }
        }
    }

    /**
     * Only contact_number and user_id errors map to fields, marking the phone and name boxes
     * respectively; any other error, or a null errors object, shows the generic alert. Both
     * callers post it to the UI thread.
     */
    fun showFormError(model: ContactUsModel) {
        log.Log("Fail  - " + model)

        val errors = model.errors

        var errorShownOnForm = false

        if (errors != null) {
            if (errors.contact_number != null) {
                mPhoneView?.error = ""
                errorShownOnForm = true
            }

            if (errors.user_id != null) {
                mNameView?.error = ""
                errorShownOnForm = true
            }
        }

        if (!errorShownOnForm) {
            log.Log("Unknown failure")
            contactUsFailed()
        }

        // The form is re-enabled in every case, so the user can correct the fields and resend.
        enableViews(true)
    }

    override fun parseFailure() {
        log.Log("Fail  - No error")

        // Failures of the marketing calls are only logged, which leaves the page unchanged and
        // submit disabled.
        if (networkCall == NetworkCalls.Send_Contact_Request) {

            contactUsFailed()
        }
    }

    override fun parseFailure(response: Response) {
        log.Log("Fail  - " + response)

        if (networkCall == NetworkCalls.Send_Contact_Request) {
            contactUsFailed()
        }
    }

    override fun parseFailure(error: String) {
        log.Log("Fail  - " + error)
        stopSpinner()

        if (networkCall == NetworkCalls.Send_Contact_Request) {
            contactUsFailed()
        }
    }

    /**
     * Inputs and submit are always toggled together, so no field can be edited while a request is
     * pending.
     */
    private fun enableViews(enable: Boolean) {
        log.Log("enableViews")

        mNameView?.isEnabled = enable
        mEmailView?.isEnabled = enable
        mPhoneView?.isEnabled = enable
        mSubmitButton.isEnabled = enable
    }

    /**
     * Reached on the UI thread through parseSuccess; it does not re-enable the form, so the inputs
     * stay locked after a successful request.
     */
    private fun showThanks(feedbackID: String?) {
        log.Log("showThanks")

        val activity = mActivity
        if (activity != null) {
            activity.window.context.showAlert(R.string.app_name, R.string.yourrequest)
        }
    }

    /**
     * Posts its own work to the UI thread, so any failure handler can call it, and it re-enables
     * the form after showing the alert.
     */
    fun contactUsFailed() {
        log.Log("contactUsFailed")

        val activity = mActivity
        if (activity != null) {
            activity.runOnUiThread {
                activity.window.context.showAlert(R.string.app_name, R.string.generic_error)
                enableViews(true)
            }
        }
    }
}
