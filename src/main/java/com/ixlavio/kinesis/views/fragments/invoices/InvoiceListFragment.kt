/*
 * Shows a screen with no behaviour of its own: newInstance stores the Fragments value as
 * fragmentID and its ordinal under "index" in the arguments, and onCreateView inflates
 * fragment_contact_us after the base class's onCreateView.
 */
package com.ixlavio.kinesis.views.fragments.invoices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.constants.Fragments

class InvoiceListFragment : BaseFragment() {

    companion object {

        fun newInstance(index: Fragments): InvoiceListFragment {
            val theFrag = InvoiceListFragment();
            val args = Bundle()
            theFrag.fragmentID = index;
            args.putInt("index", index.ordinal)
            theFrag.arguments = args
            return theFrag;
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_contact_us, container, false)
    }

}
