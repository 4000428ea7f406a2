/*
 * Lists the invoices from the last search and opens one of them. Each time the fragment resumes, a
 * new InvoiceAdapter is built over InvoiceHelper.instance.theInvoiceList.results, which the
 * date-range search stores before navigating here. Tapping a row stores that row's invoice number
 * in InvoiceHelper.reportInvoice and then navigates to Invoice_View_PDF.
 */
package com.ixlavio.kinesis.views.fragments.invoices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseListFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.helperclasses.InvoiceHelper
import com.ixlavio.kinesis.models.invoicemodels.InvoiceListItem
import com.ixlavio.kinesis.views.adapters.InvoiceAdapter

class InvoicePickerFragment : BaseListFragment() {


    companion object {

        fun newInstance(index: Fragments): InvoicePickerFragment {
            val theFrag = InvoicePickerFragment();
            val args = Bundle()
            theFrag.fragmentID = index;
            args.putInt("index", index.ordinal)
            theFrag.setArguments(args)
            return theFrag;
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_report_invoices, container, false);
    }

    override fun onResume(){
        super.onResume();

        runInvoiceList();

    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        // Needs an adapter set by runInvoiceList and assumes every row is an InvoiceListItem;
        // otherwise the !! or the cast throws.
        val theInvoiceNumber = (listAdapter!!.getItem(position) as InvoiceListItem).invoice_no;
        findInvoiceDetails(theInvoiceNumber);
    }

    private fun runInvoiceList() {

        // With no activity attached, the adapter is left as it was.
        mActivity?.let {
            listAdapter = InvoiceAdapter(it, InvoiceHelper.instance.theInvoiceList.results)
        };

    }

    private fun findInvoiceDetails(theInvoiceNumber: String){
        // Stored before navigating, so it is already set when Invoice_View_PDF is shown.
        InvoiceHelper.instance.reportInvoice = theInvoiceNumber;

        NavigateTo(Fragments.Invoice_View_PDF);
    }

}
