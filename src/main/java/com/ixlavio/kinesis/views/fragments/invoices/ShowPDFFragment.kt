/*
 * Shows the invoice picked earlier as a PDF and lets the user email it. onCreateView builds the
 * screen and calls getInvoice, which posts the customer ID and invoice number. parseSuccess turns
 * the reply into a download URL and hands it to downloadAndOpenPDF on the UI thread. That method
 * either opens a copy already in the app's external Downloads folder or queues a DownloadManager
 * download and opens the file when it completes. openPDF swaps in a fresh PDFView and points the
 * email button at emailPDF, and thePDFFile carries the last opened file between these steps.
 */
package com.ixlavio.kinesis.views.fragments.invoices

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import com.github.barteksc.pdfviewer.PDFView
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.helperclasses.InvoiceHelper
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.helpermethods.getPostJSONString
import com.ixlavio.kinesis.models.invoicemodels.InvoiceLinkModel
import java.io.File
import java.io.UnsupportedEncodingException

/**
 * Show a PDF file
 */
class ShowPDFFragment : BaseFragment() {


    /**
     * Replaced by a new instance each time openPDF runs, so anything set on it is lost at that
     * point.
     */
    lateinit var mPdfView: PDFView
    private val PDF_MIME_TYPE = "application/pdf"
    private val HTML_MIME_TYPE = "text/html"

    /**
     * Null until a file has been opened or downloaded; emailPDF falls back to it when its argument
     * is null.
     */
    private var thePDFFile: File? = null
    lateinit var pdfLayout : LinearLayout
    lateinit var emailButton : TextView

    /**
     * Setup the fragment and call the invoice list
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val theView = inflater.inflate(R.layout.rpdfview, container, false)
        if (theView != null) {
            // Container for the PDF view in the layout
            pdfLayout = theView.findViewById<View>(R.id.pdfview) as LinearLayout

            // Creating the PDF view programmatically
            mPdfView = PDFView(activity!!.baseContext, null)
            // The PDFView is added to the layout in code, filling the whole container.
            pdfLayout.addView(mPdfView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

            // Get email button
            emailButton = theView.findViewById(R.id.emailbutton)

            // Get the Invoice Link
            getInvoice()
        }
        return theView
    }

    /**
     * This Class utilises the Generic Network call to fetch the URL for the selected invoice
     */
    private fun getInvoice()
    {
        // params is shared through BaseFragment, so it is cleared first to keep keys from earlier
        // requests out of this body.
        params.clear()
        params["customer"] = SettingHelper.getInstance().readString(SettingsConstants.SettingsKeys.Customer_ID)
        params["invoice_no"] = InvoiceHelper.getInstance().reportInvoice

        try {
            val paramsjson = getPostJSONString(params)
            // Set before sending so parseSuccess can tell that the reply belongs to this request.
            networkCall = NetworkCalls.Get_PDF_Link
            PostNetworkRequest(urlConstructor.FetchPDFLink(), MEDIA_TYPE_JSON, paramsjson)
        }
        catch ( e: UnsupportedEncodingException ) {
            // On this exception no request is sent, so no PDF is ever shown.
            e.printStackTrace()
        }
    }

    /**
     * Parse any success responses
     */
    override fun parseSuccess(response: String) {
        log.LogLongEntry(response)
        stopSpinner()
        // Replies to any other networkCall are ignored.
        if (networkCall == NetworkCalls.Get_PDF_Link) {
            val validLink = gson.fromJson(response, InvoiceLinkModel::class.java)
            // The view work after this point is posted to the UI thread.
            mActivity?.runOnUiThread {
                downloadAndOpenPDF(validLink.invoice_url)
            }
        }
    }

    /**
     * Open the PDF from the downloads folder, downloading it first if it is not there yet.
     */
    private fun downloadAndOpenPDF(pdfUrl: String) {
        var filename = ""
        try {
            val last = pdfUrl.lastIndexOf("/") + 1
            // For ".../abc.pdf?sig=x" this yields "abc.pdf", as it does for ".../abc.pdf".
            filename = pdfUrl.substring(last).substringBefore("?")
        } catch (e: Exception) {
            // An empty name makes the code below skip both opening and downloading.
            filename = ""
        }

        context?.let { mContext ->
            try {
                log.Log("Calling PDF")
                if (!filename.equals("", true)) {
                    val theFile =
                        File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename)
                    // The cached file is matched by name only, so two URLs that end in the same
                    // file name share one local copy.
                    if (theFile.exists()) {
                        log.Log("PDF exists")
                        log.Log("Opening PDF")
                        openPDF(mContext, theFile)
                        // This is assigned after openPDF, so the email listener set there captures
                        // the old value, which is null the first time. emailPDF then falls back to
                        // thePDFFile when the button is clicked.
                        thePDFFile = theFile
                    } else {
                        log.Log("PDF needs downloading")
                        val request = DownloadManager.Request(Uri.parse(pdfUrl))
                        request.setDestinationInExternalFilesDir(
                            context,
                            Environment.DIRECTORY_DOWNLOADS,
                            filename
                        )

                        // Get download service and enqueue file
                        val manager =
                            mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

                        // Broadcast receiver for File download and handle the action once download complete
                        var downloadId = -1L
                        // The receiver is registered before enqueue. Until enqueue returns,
                        // downloadId is still -1, which matches no real download ID.
                        mContext.registerReceiver(object : BroadcastReceiver() {
                            override fun onReceive(ctxt: Context, intent: Intent) {
                                // Only the download enqueued below is handled, and its receiver
                                // is then removed; other downloads finishing are ignored.
                                val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                                if (id != downloadId) return
                                mContext.unregisterReceiver(this)
                                log.Log("PDF recieved")
                                stopSpinner()
                                val query = DownloadManager.Query().setFilterById(id)
                                // The download's status is read back from DownloadManager, and
                                // only STATUS_SUCCESSFUL opens the file. A failed download only
                                // stops the spinner.
                                val c: Cursor = manager.query(query)
                                if (c.moveToFirst()) {
                                    val columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS)
                                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                                        // PDF is downloaded so open it
                                        log.Log("Opening PDF")
                                        // Here thePDFFile is set before openPDF, so the email
                                        // button gets this file directly.
                                        thePDFFile = theFile
                                        openPDF(ctxt, theFile)
                                    }
                                }
                                c.close()
                            }
                        }, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                        // enqueue returns the ID that the receiver compares against.
                        downloadId = manager.enqueue(request)
                    }
                }
            }
            catch (e : Exception){
                // Any failure while checking the file or queuing the download only stops the
                // spinner, leaving the view empty.
                stopSpinner()
            }
        }
    }

    /**
     * Each call clears pdfLayout and loads the file into a new PDFView, starting at page 0 with
     * swiping enabled.
     */
    fun openPDF(context: Context, theFile: File) {

        mActivity?.let {
            try {
                pdfLayout.removeAllViews()
                mPdfView = PDFView(it.baseContext, null)
                pdfLayout.addView(
                    mPdfView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                mPdfView
                    .fromFile(theFile)
                    .defaultPage(0)
                    .enableSwipe(true)
                    .load()
                // Captured when the PDF loads, so each click uses this value, or thePDFFile if
                // this value is null.
                val thePDFToGo = thePDFFile
                emailButton.setOnClickListener{
                    emailPDF(thePDFToGo)
                }
            } catch (e: Exception) {
                log.LogError(e.message.toString())
            } finally {
                // Runs on both success and failure, so the spinner never outlives this call.
                stopSpinner()
            }
        }
    }

    /**
     * Sends the given file, or the current thePDFFile if none was given. If both are null, it only
     * logs and sends nothing.
     */
    fun emailPDF(thePDFFileToSend : File?)
    {
        var theFileToSend = thePDFFileToSend
        if(thePDFFileToSend == null)
        {
            log.Log("rewriting PDF")
            theFileToSend = thePDFFile
        }
        activity?.let {
            if(theFileToSend != null) {
                try {
                    val i = Intent(Intent.ACTION_SEND)
                    // The rfc822 MIME type asks the system for email apps to handle the share.
                    i.type = "message/rfc822"
                    i.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.emailsubject))
                    // getUriForFile throws IllegalArgumentException unless this authority belongs
                    // to a FileProvider whose paths include the file.
                    val authority = it.applicationContext.packageName + ".fileProvider"
                    log.Log("Authority: $authority")
                    log.Log("Path: ${theFileToSend.canonicalPath}")
                    i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(it, authority, theFileToSend))
                    // Without this flag the receiving app could not read the content URI.
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    it.startActivity(i)
                } catch (e: android.content.ActivityNotFoundException) {
                    // Reached when no installed app can handle the share intent.
                    log.LogError("Main failed.... " + e.message)
                } catch (e: java.io.IOException) {
                    log.LogError("Path failed.... " + e.message)
                }
            }
            else
            {
                log.Log("PDF is null")
            }
        }
    }

    /**
     * Setup the arguments - retrieve the Index ID that should be displayed
     */
    companion object {
        /**
         * The fragment argument representing the section number for the
         * fragment.
         */
        private const val ARG_SECTION_NUMBER = "index"

        /**
         * Returns a new instance of this fragment for the given fragment / page number.
         */
        fun newInstance(index: Fragments): ShowPDFFragment {
            val fragment = ShowPDFFragment()
            val args = Bundle()
            fragment.fragmentID = index
            // The enum ordinal is stored under "index" in the arguments, while fragmentID holds
            // the enum itself on this instance.
            args.putInt(ARG_SECTION_NUMBER, index.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
