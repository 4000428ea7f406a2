package com.ixlavio.kinesis.baseclasses

import android.app.AlertDialog
import android.util.Log
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.SettingsConstants.SettingsKeys
import com.ixlavio.kinesis.database.entities.User
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.helpermethods.showAlert
import com.ixlavio.kinesis.models.usermodels.LoginModel
import com.ixlavio.kinesis.models.vehiclemodels.PositionModel
import okhttp3.Response

@ExperimentalUnsignedTypes
open class BaseLoginFragment: BaseFragment()
{
    override var currentDeviceBase: PositionModel = PositionModel()
    lateinit var userModel: LoginModel

    protected open fun tryToLogIn(userDetails: User)
    {
        // Only the settings writes and navigation run on the UI thread. The Logged_In flag below
        // is written right away on the calling thread, so it may be set before navigation happens.
        mActivity?.runOnUiThread {

            // Set info to go to Main Menu or Select Customer:
            if(userDetails.multi_customer)
            {
                SettingHelper.getInstance().writeBool(SettingsKeys.Single_Customer, false)
                NavigateTo(Fragments.Select_Customer)
            }
            else
            {
                SettingHelper.getInstance().writeBool(SettingsKeys.Single_Customer, true)
                // A single-customer user skips customer selection, so their default customer is
                // stored here as the current one.
                SettingHelper.getInstance().writeString(SettingsKeys.Customer_ID, userDetails.default_customer)
                NavigateTo(Fragments.Main_Menu)
            }
        }

        // We are logged in:
        SettingHelper.getInstance().writeBool(SettingsKeys.Logged_In, true)
    }

    // A reply that parses but reports failure, or whose user can't be stored, counts as a failed
    // login, not a network failure. The base handler still runs afterwards in both cases.
    override fun parseSuccess(response: String)
    {
        // Log this in case it's important:
        log.LogLongEntry(response)

        // Parse the Login info:
        userModel = gson.fromJson(response, LoginModel::class.java)

        // Store or update the user:
        val user = userModel.UpdateOrAdd()

        // If we are correctly logged in, go to the next page:
        if(userModel.success && user != null)
        {
            tryToLogIn(user)
        }
        else
        {
            // Go to Login fragment, but only if we're on Splash Screen:
            if(fragmentID == Fragments.Splash_Fragment)
            { NavigateTo(Fragments.Login_Fragment) }

            // Show our user a generic failure, as appropriate:
            else { mActivity?.let { it.runOnUiThread { showAlert(it.window.context, R.string.app_name,R.string.error_username_password_incorrect) } } }
        }

        super.parseSuccess(response)
    }

    override fun parseFailure(response: Response)
    {
        Log.e("WRD", "Failure: got response ${response.code()}")
        super.parseFailure(response)
    }

    // A string failure is handled as an expired session and returns the user to Login. A Response
    // failure is only logged and passed to the base handler.
    override fun parseFailure(error: String)
    {
        super.parseFailure(error)
        invalidToken()
    }

    fun AttemptLogin(basicToken: String)
    {
        GetNetworkRequest(urlConstructor.login(), basicToken)
    }

    override fun invalidToken()
    {
        // Return to Login fragment and, if we are on it, tell the user the session expired:
        mActivity?.let {
            // Navigation comes before the fragment check, so the session-expired dialog shows when
            // the Login fragment is current once NavigateTo has run.
            it.runOnUiThread {
                NavigateTo(Fragments.Login_Fragment)
                stopSpinner()
                if(fragmentID == Fragments.Login_Fragment)
                {
                    AlertDialog.Builder(it.window.context)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.session_expired)
                        .setPositiveButton(it.window.context.getString(R.string.ok)) { _, _ -> NavigateTo(Fragments.Login_Fragment) }
                        .show()
                }
            }
        }
    }

    override fun PostVehicleCall() { }
}
