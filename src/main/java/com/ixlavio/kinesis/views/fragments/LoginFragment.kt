/*
 * Drives the username and password login screen. It wires up the input fields, the clear buttons
 * and the navigation links, fills both fields from saved settings, and turns a submitted pair into
 * an auth string that it passes to AttemptLogin. The base-class callbacks report back here:
 * parseSuccess saves the credentials, both failure paths and invalidToken put the button label
 * back, and tryToLogIn stores the user and routes on its customer setup. logIn and parseSuccess
 * share currentUserName and currentPass, and onResume resets the logged-in flag and clears cached
 * data each time the screen resumes.
 */
package com.ixlavio.kinesis.views.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseLoginFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.SettingsConstants.SettingsKeys
import com.ixlavio.kinesis.database.entities.User
import com.ixlavio.kinesis.helperclasses.LoginHelper
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.helpermethods.showAlert
import com.ixlavio.kinesis.views.activities.KinesisActivity

import okhttp3.Response

class LoginFragment : BaseLoginFragment() {
    /**
     * Holds the string LoginHelper built on the last non-blank attempt. It stays empty until such
     * an attempt happens.
     */
    var auth = ""
    private var user: User? = null
    private var clearUser: ImageView? = null
    private lateinit var userName: EditText
    private lateinit var passWord: EditText
    private var clearPass: ImageView? = null
    var login: TextView? = null
    /**
     * These hold the trimmed values of the latest attempt. parseSuccess saves these copies rather
     * than reading the fields again, so edits typed while the request runs are not saved.
     */
    var currentUserName = ""
    var currentPass = ""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState)
        var view = inflater.inflate(R.layout.fragment_login, container, false)
        userName = view.findViewById(R.id.username)
        passWord = view.findViewById(R.id.password)
        // The fields are bound before this call, and the override below also makes
        // resetPasswordButton visible.
        setUpOfferFingerprint(view)
        login = view?.findViewById(R.id.login_button)
        // The fields are read through the fragment's view at tap time, so the current text is
        // sent, not the text present at creation.
        login?.setOnClickListener { logIn(this@LoginFragment.view!!.findViewById<EditText>(R.id.username).text.toString(), this@LoginFragment.view!!.findViewById<EditText>(R.id.password).text.toString()) }

        view?.findViewById<ImageView>(R.id.menu_button_login)?.setOnClickListener { popFingerprintSelector() }
        view?.findViewById<TextView>(R.id.gdpr_button)?.setOnClickListener { GoToGDPR() }
        userName.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
        clearUser = view?.findViewById(R.id.username_clear)
        clearPass = view?.findViewById(R.id.password_clear)
        clearUser?.setOnClickListener { clearUsername() }
        clearPass?.setOnClickListener { clearPassword() }
        // The clear icon shows only while its field holds text. INVISIBLE keeps the icon's layout
        // space, so the field does not shift.
        userName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    clearUser?.visibility = View.VISIBLE
                } else {
                    clearUser?.visibility = View.INVISIBLE
                }
            }
        })
        passWord.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    clearPass?.visibility = View.VISIBLE
                } else {
                    clearPass?.visibility = View.INVISIBLE
                }
            }
        })
        // The saved values are set after the watchers are attached, so a stored login or password
        // makes its clear icon visible at once.
        userName.setText(SettingHelper.getInstance().readString(SettingsKeys.Login))
        passWord.setText(SettingHelper.getInstance().readString(SettingsKeys.Pass))

        view.findViewById<ImageView>(R.id.logo_button).setOnClickListener { popServerScreen() }
        return view
    }

    /**
     * user is assigned before finishLogin is posted to the UI thread so that finishLogin can read
     * it. The Logged_In write runs on the calling thread and can happen before finishLogin runs.
     */
    override fun tryToLogIn(userDetails: User) {
        user = userDetails
        mActivity?.runOnUiThread {
            finishLogin()
        }
        SettingHelper.getInstance().writeBool(SettingsKeys.Logged_In, true)
    }

    fun finishLogin() {
        // Nothing happens if no user has been stored yet. If multi_customer is true, the user goes
        // on to customer selection; otherwise default_customer is saved as Customer_ID and the
        // main menu opens directly.
        user?.apply {
            if (multi_customer) {
                SettingHelper.getInstance().writeBool(SettingsKeys.Single_Customer, false)
                NavigateTo(Fragments.Select_Customer)
            } else {
                SettingHelper.getInstance() .writeBool(SettingsKeys.Single_Customer, true)
                SettingHelper.getInstance().writeString(SettingsKeys.Customer_ID, default_customer)
                NavigateTo(Fragments.Main_Menu)
            }
        }
    }

    private fun popServerScreen() {
        NavigateTo(Fragments.Server_Fragment)
    }

    private fun GoToGDPR() {
        NavigateTo(Fragments.GDPR_Fragment)
    }

    private fun clearUsername() {
        clearUser?.visibility = View.INVISIBLE
        userName.setText("")
    }

    private fun clearPassword() {
        clearPass?.visibility = View.INVISIBLE
        passWord.setText("")
    }

    /**
     * On every resume this clears the logged-in flag, the customer data and the notification,
     * notification-count and user tables, then sets Update_Token. The table clears are skipped
     * when the database is null.
     */
    override fun onResume() {
        super.onResume()
        SettingHelper.getInstance().writeBool(SettingsKeys.Logged_In, false)
        SettingHelper.getInstance().ClearCustomerData()
        KinesisActivity.database?.let {
            it.notificationDao()
                ?.clearNotifications()
            it.notificationCountDao()
                ?.clearNotificationCount()
            it.userDao()
                ?.clearUsers()
        }
        SettingHelper.getInstance().writeBool(SettingsKeys.Update_Token, true)
    }

    /**
     * Both values are trimmed before the check. For example, " bob " and "pw " become "bob" and
     * "pw", while a password of only spaces trims to empty and shows the incorrect-credentials
     * alert without calling AttemptLogin.
     */
    fun logIn(usernameText: String, passwordText: String) {
        currentUserName = usernameText.trim()
        currentPass = passwordText.trim()
        closeKeyboard(userName)
        if (currentUserName.length > 0 && currentPass.length > 0) {
            auth = LoginHelper().auth(currentUserName, currentPass)
            // The button shows the logging-in text until a callback below sets it back to the
            // log-in label.
            login?.setText(R.string.loggingin)
            AttemptLogin(auth)
        } else {
            mActivity?.window?.context?.apply { showAlert(this, R.string.app_name, R.string.error_username_password_incorrect) }
        }
    }

    /**
     * Credentials are written only here, so the fields fill with the last pair that succeeded. The
     * label change is posted to the UI thread before the base handling runs.
     */
    override fun parseSuccess(response: String) {
        SettingHelper.getInstance().writeString(SettingsKeys.Login, currentUserName)
        SettingHelper.getInstance().writeString(SettingsKeys.Pass, currentPass)
        mActivity?.runOnUiThread { login?.setText(R.string.action_log_in) }
        super.parseSuccess(response)
    }

    /**
     * Both failure overloads restore the button label before delegating, so the user can try
     * again.
     */
    override fun parseFailure(response: Response) {
        Log.e("WRD", "Failure: got response " + response.code())
        mActivity?.runOnUiThread { login?.setText(R.string.action_log_in) }
        super.parseFailure(response)
    }

    override fun parseFailure(error: String) {
        mActivity?.runOnUiThread { login?.setText(R.string.action_log_in) }
        super.parseFailure(error)
    }

    /**
     * Stops the spinner, restores the label and shows an incorrect-credentials dialog. Its OK
     * button navigates to Login_Fragment.
     */
    override fun invalidToken() {
        mActivity?.let {
            it.runOnUiThread {
                stopSpinner()
                login?.setText(R.string.action_log_in)
                val builder = AlertDialog.Builder(it.window.context)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.error_username_password_incorrect)
                builder.setPositiveButton(it.window.context.getString(R.string.ok)
                ) { dialogInterface, i -> NavigateTo(Fragments.Login_Fragment) }.show()
            }
        }
    }

    override fun setUpOfferFingerprint(view: View) {
        super.setUpOfferFingerprint(view)
        resetPasswordButton.visibility = View.VISIBLE
    }

    companion object {
        /**
         * fragmentID is set directly, and the enum ordinal is also stored in the arguments under
         * "index".
         */
        fun newInstance(index: Fragments): LoginFragment {
            val fragment = LoginFragment()
            fragment.fragmentID = index
            val args = Bundle()
            args.putInt("index", index.ordinal)
            fragment.setArguments(args)
            return fragment
        }
    }
}
