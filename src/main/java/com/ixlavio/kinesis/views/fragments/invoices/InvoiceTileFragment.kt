package com.ixlavio.kinesis.views.fragments.invoices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.helperclasses.InvoiceHelper
import com.ixlavio.kinesis.models.invoicemodels.BaseInvoiceList

class InvoiceTileFragment : BaseFragment() {

    /**
     * Create the fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val theView: View? = inflater.inflate(R.layout.fragment_invoice_tiles, container, false)
        theView?.findViewById<RelativeLayout>(R.id.invoice_button_latest_invoices)?.setOnClickListener{
            callAllInvoices()
        }
        theView?.findViewById<RelativeLayout>(R.id.invoice_button_search_invoices)?.setOnClickListener {
            selectFormat(Fragments.Invoice_Search_Invoices)
        }
        return theView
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
        fun newInstance(index: Fragments): InvoiceTileFragment {
            val fragment = InvoiceTileFragment()
            val args = Bundle()
            fragment.fragmentID = index
            // Only the ordinal is kept in the arguments; fragmentID is set directly and is not
            // restored from the bundle here.
            args.putInt(ARG_SECTION_NUMBER, index.ordinal)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Call all invoices
     */
    fun callAllInvoices() {
        // Set before the request so parseSuccess routes the response to the invoice list handler.
        networkCall = NetworkCalls.Fetch_Invoices
        GetNetworkRequest(urlConstructor.FetchInvoiceList())
    }

    /**
     * Parse any success responses
     */
    override fun parseSuccess(response: String) {
        log.LogLongEntry(response)
        stopSpinner()
        if (networkCall == NetworkCalls.Fetch_Invoices) {
            // The parsed list is stored in the shared helper so the next screen can read it after
            // navigation.
            InvoiceHelper.getInstance().theInvoiceList = gson.fromJson(response, BaseInvoiceList::class.java)
            // Navigation must run on the UI thread since the response may arrive on a network
            // thread.
            mActivity?.runOnUiThread {
                selectFormat(Fragments.Invoice_View_Latest_Invoices)
            }
        }
    }

    /*
    Store the required information in storage for use by the next view
     */
    private fun selectFormat(theFormat : Fragments) {
        // The chosen format is stored before navigating so the destination can see which view was
        // picked.
        InvoiceHelper.getInstance().chosenInvoiceSearch = theFormat
            NavigateTo(theFormat)
    }
}
