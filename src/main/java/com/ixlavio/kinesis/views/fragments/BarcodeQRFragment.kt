/*
 * Shows a camera preview that scans for QR codes and lets the user email the scanned value with a
 * typed note. onCreateView binds the views, onResume builds the detector and camera source once
 * camera permission is confirmed, and a SurfaceHolder callback starts and stops the camera with
 * the preview surface. BarcodeProcessor writes each detected value into barcodeValue and reveals
 * buttonView. The send button there builds an email from saved settings, the scanned value and the
 * details, and hands it to an app that handles mailto links.
 */
package com.ixlavio.kinesis.views.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.barcode.MyQRDetector
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.customcomponents.ComboEditBox
import com.ixlavio.kinesis.helpermethods.checkCamera
import com.ixlavio.kinesis.helpermethods.concatStrings

import java.io.IOException

class BarcodeQRFragment : BaseFragment() {

    /**
     * Internal so BarcodeProcessor can update it; its text is the value sent in the email subject
     * and body.
     */
    internal lateinit var barcodeValue: TextView
    private lateinit var cameraView: SurfaceView
    /**
     * Assigned in setUpCamera; being lateinit, forceSetup and the surface callbacks depend on
     * setUpCamera having run first.
     */
    lateinit var cameraSource: CameraSource
    internal lateinit var infoView : TextView
    internal lateinit var buttonView: LinearLayout
    private lateinit var messageView: ComboEditBox
    private lateinit var sendButton : TextView

    private val BARCODE_DETECTION = "Barcode Detection"

    private var selectedModel = BARCODE_DETECTION

    companion object {

        /**
         * The index is kept both in fragmentID and as its ordinal under "index" in the arguments
         * bundle, which Android retains when it recreates the fragment.
         */
        fun newInstance(index: Fragments): BarcodeQRFragment
        {

            val f = BarcodeQRFragment()
            f.fragmentID = index

            val b = Bundle()
            b.putInt("index", index.ordinal)
            f.arguments = b

            return f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view : View = inflater.inflate(R.layout.fragment_barcode, container, false)

        cameraView = view.findViewById(R.id.surface_view)
        barcodeValue = view.findViewById(R.id.barcode_value)
        sendButton = view.findViewById(R.id.send_data)
        infoView = view.findViewById(R.id.infoview)
        buttonView = view.findViewById(R.id.buttonlayout)
        messageView = view.findViewById(R.id.qr_message)
        // The hint goes on the inner edit field of the qr_message box, whose trimmed text later
        // becomes the email details.
        messageView.edit.setHint(R.string.enter_details)

        sendButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                sendData()
            }
        })


        return view
    }

    override fun onResume()
    {
        super.onResume()
        // The camera is set up only with an attached activity and camera permission; without
        // permission just a log entry is written.
        if (mActivity != null) {
            if (checkCamera(mActivity!!))
                setUpCamera()
            else
                log.Log("No permission for camera found")
        }
    }

    /**
     * Builds a fresh camera source and starts it at once on the existing holder instead of waiting
     * for surfaceCreated; any start failure is only logged.
     */
    fun forceSetup() {
        setUpCamera()
        try {
            cameraSource.start(cameraView.holder)
        } catch (e: Exception) {
            log.LogError("Cannot update camerasource - " + e.message)
        }
    }
    fun setUpCamera()
    {
        // Limited to QR_CODE, so other barcode formats are never reported.
        val barcodeDetector = BarcodeDetector.Builder(mActivity)
                .setBarcodeFormats(Barcode.QR_CODE)
                .build()

        val detector = MyQRDetector(barcodeDetector)

        cameraSource = CameraSource.Builder(mActivity, detector)
                .setRequestedPreviewSize(1600,1024)
                .setAutoFocusEnabled(true)
                .build()

        // Capture starts only once the preview surface exists and stops when it is destroyed,
        // tying the camera to the surface's lifetime.
        cameraView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                try {
                    cameraSource.start(cameraView.holder)
                } catch (e: IOException) {
                    log.LogError("Cannot start camerasource - " + e.message)
                }

            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                log.Log("Surface changed")
            }
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                cameraSource.stop()
            }
        })

        // Detections flow from the detector into BarcodeProcessor, which updates this fragment's
        // views.
        detector.setProcessor(BarcodeProcessor(this))
    }

    private fun sendData()
    {
        emailData()
    }

    private fun emailData()
    {
        // The host activity starts the mail app; if none is attached, nothing is sent.
        var ctx = activity
        try {

            if (ctx != null )
            {
                // The full name joins the saved first name and surname through concatStrings.
                val fullName = concatStrings(settings.readString(SettingsConstants.SettingsKeys.First_Name), settings.readString(SettingsConstants.SettingsKeys.Surname))
                val customerName = settings.readString(SettingsConstants.SettingsKeys.Customer_Name)
                val customerID = settings.readString(SettingsConstants.SettingsKeys.Customer_ID)
                val userEmail = settings.readString(SettingsConstants.SettingsKeys.Email_Address)
                var message = messageView.getText()
                message = message.trim()

                // Each field is its own HTML paragraph, so the body can be rendered or split into
                // lines below.
                var body =  "<p>User: $fullName</p><p>Customer Name: $customerName</p><p>Customer Number: $customerID</p><p>IMEI: ${barcodeValue.text}</p><p>Details: $message</p>"

                val emailIntent = Intent(Intent.ACTION_SENDTO)
                emailIntent.data = Uri.parse("mailto:")

                // The subject is the imeicode string, a dash, then the scanned value.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "${this.resources.getString(R.string.imeicode)} - ${barcodeValue.text}")
                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("servicecalls@helpdesk.example"))
                // The user's saved email address is copied on the message.
                emailIntent.putExtra(Intent.EXTRA_CC, arrayOf(userEmail))  // Array = cc: email addresses
                // From API 24 the HTML is converted with Html.fromHtml in legacy mode; older
                // versions drop each opening tag and turn each closing tag into a newline, giving
                // one line per field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY))
                } else {
                    emailIntent.putExtra(Intent.EXTRA_TEXT, body.replace("<p>","").replace("</p>", "\n"))
                }

                // ACTION_SENDTO with a mailto: URI targets email apps only; if none is installed
                // the ActivityNotFoundException is caught and logged.
                ctx.startActivity(emailIntent)

            }
        }
        catch(ex: ActivityNotFoundException)
        {
            log.LogError("Main failed.... " + ex.message )
        }
        catch (ex: java.io.IOException)
        {
            log.LogError("Path failed.... " + ex.message )
        }

    }


}
