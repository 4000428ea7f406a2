/*
 * Splash screen that plays a logo animation and then either resumes a saved session or opens the
 * login screen. When the logo animation ends, logIn checks the saved Logged_In flag and
 * credentials. With all of them present, it builds an auth value through LoginHelper and passes it
 * to AttemptLogin; otherwise it navigates to Login_Fragment. The layout also shows the package
 * version name and an optional animation view, which a boolean resource can hide.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseLoginFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.helperclasses.LoginHelper
import com.ixlavio.kinesis.helperclasses.SettingHelper

class SplashFragment: BaseLoginFragment() {
    /**
     * Set only by logIn, from LoginHelper.auth.
     */
    var auth: String = ""
    private var logoView: ImageView? = null
    private var animationView: LottieAnimationView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_splash, container, false)
        logoView = rootView?.findViewById<ImageView?>(R.id.splash_screen_logo)
        animationView = rootView?.findViewById<LottieAnimationView>(R.id.splash_view) as LottieAnimationView
        animationView?.setImageAssetsFolder("images/velsplash/")
        val versionInfo: TextView = rootView.findViewById<TextView>(R.id.version)
        versionInfo.text = getVersionInfo()
        CreateLogoAnimation()
        // When this boolean resource is false, the animation view is stopped and removed from
        // layout with GONE.
        if(!resources?.getBoolean(R.bool.shows_splash_spinner)!!){
            animationView?.cancelAnimation()
            animationView?.visibility = View.GONE
        }

        return rootView
    }

    fun logIn(){
        val savedLogin = SettingHelper.instance.readString(SettingsConstants.SettingsKeys.Login)
        val savedPassword = SettingHelper.instance.readString(SettingsConstants.SettingsKeys.Pass)
        // All three conditions are required; a blank saved login or password goes to the login
        // screen even if Logged_In is true.
        if (SettingHelper.instance.readBoolean(SettingsConstants.SettingsKeys.Logged_In) && savedLogin.isNotBlank() && savedPassword.isNotBlank()) {
            auth = LoginHelper().auth(savedLogin, savedPassword)
            AttemptLogin(auth)
            // stopSpinner runs as soon as AttemptLogin returns.
            stopSpinner()
        } else {
            NavigateTo(Fragments.Login_Fragment)
        }
    }


    fun CreateLogoAnimation() {
        logoView?.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(context, R.anim.logo)
        // The end callback is what starts the login check, so nothing proceeds until the logo
        // animation finishes.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                logIn()
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        logoView?.startAnimation(animation)
    }


    fun getVersionInfo(): String {
        var versionName = "Version:"

        // Without an attached activity the result is just "Version:"; a lookup failure gives
        // "Version:Unknown".
        activity?.apply {
            try {
                versionName = "Version:" + applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0).versionName
            } catch (e: Exception) {
                versionName = "Version:" + "Unknown"
            }
        }
        return versionName
    }

    companion object {
        fun newInstance(index: Fragments): SplashFragment {
            val fragment = SplashFragment()
            fragment.fragmentID = index
            val args = Bundle()
            // The ordinal is stored under the key "index".
            args.putInt("index", index.ordinal)
            fragment.arguments = args
            return fragment
        }
    }


}
