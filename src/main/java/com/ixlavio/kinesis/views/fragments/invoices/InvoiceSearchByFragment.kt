/*
 * Shows a menu of invoice search types and sends the user to the matching search page. Each of the
 * four buttons calls selectFormat with its own Fragments value, which first stores that value as
 * InvoiceHelper's chosenSearchType and then navigates to it. InvoiceSearchFragment reads the
 * stored type in setUpSearch and searchIt, so it has to be set before navigation.
 */
package com.ixlavio.kinesis.views.fragments.invoices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.helperclasses.InvoiceHelper

class InvoiceSearchByFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val rootView = inflater.inflate(R.layout.fragment_invoice_search_by, container, false)

        // All four listeners use safe calls, so a layout that lacks one of these ids just leaves
        // that button without a handler.
        rootView?.findViewById<RelativeLayout>(R.id.invoice_button_search_by_amount)?.setOnClickListener {
            selectFormat(Fragments.Invoice_Search_By_Amount)
        }
        rootView?.findViewById<RelativeLayout>(R.id.invoice_button_search_by_month)?.setOnClickListener {
            selectFormat(Fragments.Invoice_Search_By_Month)
        }
        rootView?.findViewById<RelativeLayout>(R.id.invoice_button_search_by_date_range)?.setOnClickListener {
            selectFormat(Fragments.Invoice_Search_By_Date_Range)
        }
        rootView?.findViewById<RelativeLayout>(R.id.invoice_button_search_by_invoice_number)?.setOnClickListener {
            selectFormat(Fragments.Invoice_Search_By_Invoice_Number)
        }

        return rootView
    }

    private fun selectFormat(theFormat: Fragments) {
        InvoiceHelper.getInstance().chosenSearchType = theFormat
        NavigateTo(theFormat)
    }

    companion object {
        /**
         * Stores the index in fragmentID and also puts its enum ordinal into the arguments bundle
         * under "index".
         */
        fun newInstance(index: Fragments): InvoiceSearchByFragment {
            val fragment = InvoiceSearchByFragment()
            val args = Bundle()
            fragment.fragmentID = index
            args.putInt("index", index.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
