/*
 * Lists every customer from the database and makes the tapped one the selected customer before
 * returning to the main menu. onResume calls registerDatabaseListeners, which queries on the io
 * scheduler, delivers results on the main thread and keeps the subscription in the inherited
 * field. Each emission replaces the list adapter through RefreshView.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseListFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.database.entities.Customer
import com.ixlavio.kinesis.helpermethods.SelectNewCustomer
import com.ixlavio.kinesis.views.activities.KinesisActivity
import com.ixlavio.kinesis.views.adapters.SelectCustomerAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectCustomerListFragment : BaseListFragment() {

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_select_customer, container, false)
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        // Get the item that was clicked
        val selectedItem = listAdapter!!.getItem(position) as Customer

        SelectNewCustomer(selectedItem)
        NavigateTo(Fragments.Main_Menu)

    }

    override fun registerDatabaseListeners() {
        // If the database or its DAO is null, the safe-call chain leaves subscription null and no
        // adapter is set.
        subscription = KinesisActivity.database?.customerDao()?.getAllCustomers()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        { listOfCustomers -> this.RefreshView(listOfCustomers) }
                )
    }

    override fun onResume() {
        super.onResume()
        registerDatabaseListeners()
    }

    private fun RefreshView(listOfCustomers: List<Customer>) {
        // Builds a new adapter for each emitted list; if the fragment has no activity at that
        // moment, the emission is dropped.
        mActivity?.let {
            listAdapter = SelectCustomerAdapter(it, listOfCustomers)
        }
    }

    companion object {

        fun newInstance(sectionNumber: Fragments): SelectCustomerListFragment {
            val fragment = SelectCustomerListFragment()
            fragment.fragmentID = sectionNumber
            val args = Bundle()
            // Stores the enum ordinal under the key "x".
            args.putInt("x", sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
