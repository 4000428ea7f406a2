/*
 * Shows one web page inside the fragment's web view, with the address taken from the gdpr_url
 * string resource. onCreateView inflates the layout and calls LoadWebView. LoadWebView turns on
 * JavaScript and DOM storage, starts the activity's spinner and attaches clients that stop the
 * spinner once the page finishes or fails.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.constants.Fragments

/**
 * A fragment showing the GDPR page in a web view.
 */
class GDPRFragment : BaseFragment() {
    private lateinit var webView: WebView
    companion object {

        fun newInstance(index: Fragments): GDPRFragment {
            val fragment = GDPRFragment()
            val args = Bundle()
            // Stores index in fragmentID, and its ordinal in the arguments under the key "index".
            fragment.fragmentID = index
            args.putInt ("index", index.ordinal)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_gdpr, container, false)

        if (view != null) {
            webView = view.findViewById(R.id.gdpr_view)
            LoadWebView()
        }
        return view
    }

    private fun LoadWebView() {
        // Without mActivity, nothing is configured or loaded and the spinner is not started.
        val localActivity = mActivity
        if (localActivity != null) {
            // The web view client below captures this value. When it is false, the web view loads
            // tapped links itself.
            val blockNavigation = localActivity.resources.getBoolean(R.bool.should_block_web_navigation)
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            // The spinner starts before the clients are attached and the URL is loaded, so the
            // callbacks that stop it are already in place when loading begins.
            localActivity.startSpinner()
            webView.webChromeClient = object: android.webkit.WebChromeClient() {
                // Progress updates are ignored. The spinner reacts only to a finished or failed
                // load.
                public override fun onProgressChanged(view: WebView, progress: Int) {}
            }
            webView.webViewClient = object: android.webkit.WebViewClient() {
                public override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                    log.Log("Failed $description")
                    localActivity.stopSpinner()
                }

                public override fun onPageFinished(view: WebView?, url: String?) {
                    log.Log("Loaded")
                    localActivity.stopSpinner()
                }

                // With the flag set, a tapped link is not followed.
                public override fun shouldOverrideUrlLoading(view: WebView, url: String) = blockNavigation
            }

            log.Log(localActivity.getString(R.string.gdpr_url))
            // The URL is read from the same string resource that was logged just above.
            webView.loadUrl(localActivity.getString(R.string.gdpr_url))
        }
    }


}
