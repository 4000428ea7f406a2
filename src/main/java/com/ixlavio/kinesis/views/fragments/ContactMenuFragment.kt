package com.ixlavio.kinesis.views.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseMenuFragment
import com.ixlavio.kinesis.constants.ContactsConstants.ContactQueryTypes
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.MenuItem
import com.ixlavio.kinesis.constants.SettingsConstants.SettingsKeys
import com.ixlavio.kinesis.helperclasses.ContactHelper
import com.ixlavio.kinesis.interfaces.MenuItemInterface
import com.ixlavio.kinesis.models.MenuModel

/**
 * Menu of contact options spread over two swipeable pages; clicks on either page come back here
 * through buttonPressed.
 */
class ContactMenuFragment: BaseMenuFragment(), MenuItemInterface {

    private var pagerAdapter: ScreenSlidePagerAdapter? = null  // Adapter used to move between views

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_main_menu, container,false)

        rootView?.let {
            // Create the page swipers
            createPageSwipers(it)

            return it
        }

        return View(context)   // Return an empty view
    }

    override fun onResume() {
        super.onResume()

        // Create pager adapter if it does not yet exist
        if (null == pagerAdapter) {
            // The adapter is kept across resumes, so the pages are rebuilt only when the pager
            // asks for them again.
            pagerAdapter = ScreenSlidePagerAdapter(childFragmentManager)
        }

        // Assign adapter to pager
        mPager.adapter = pagerAdapter

        // Set the selected page indicator
        setSwipeIndicator()
    }

    /**
     * Sets up the query screen
     *
     * @param queryType The type of query that is required
     */
    fun createQueryFor(queryType: ContactQueryTypes) {

        // Set the type of service required
        ContactHelper.getInstance().currentContact = queryType

        // Navigate to the screen
        NavigateTo(Fragments.Contact_Us)
    }

    /**
     * Fetches the phone number to call from settings
     *
     * @return Returns the customer services phone number
     */
    private fun getPhoneNumber(): String {

        // The phone number is held in settings
        return settings.readString(SettingsKeys.Customer_Services_Phone)
    }

    /**
     * Fetches the phone number to display from settings
     *
     * @return Returns the customer services phone number for display
     */
    private fun getPhoneNumberForDisplay(): String {

        // The phone number is held in settings
        return settings.readString(SettingsKeys.Customer_Services_Phone_Display)
    }

    /**
     * Initialises the call function
     */
    private fun onClickCall() {

        // Open the dialler with the customer services number
        val uri = "tel:" + getPhoneNumber()
        // ACTION_DIAL only fills in the dialler, so the user still has to press call and no call
        // permission is needed.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse(uri)
        startActivity(intent)
    }

    /**
     * Button has been pressed and the relevant screen needs to be loaded
     *
     * @param tag Item that holds view that has been clicked
     */
    override fun buttonPressed(tag: MenuItem) {

        // Each query item records its query type before navigating, so the contact screen knows
        // which request it is sending; Call_Us opens the dialler instead.
        when (tag)
        {
            MenuItem.Report_A_Problem -> createQueryFor(ContactQueryTypes.Report_Problem)
            MenuItem.Invoice_Query -> createQueryFor(ContactQueryTypes.Invoice_Query)
            MenuItem.Request_A_Callback -> createQueryFor(ContactQueryTypes.Request_Callback)
            MenuItem.Request_Additional_Device -> createQueryFor(ContactQueryTypes.Request_Devices)
            MenuItem.Request_Training -> createQueryFor(ContactQueryTypes.Request_Training)
            MenuItem.Suggest_New_Feature -> createQueryFor(ContactQueryTypes.Suggest_Feature)
            MenuItem.Remove_Device -> createQueryFor(ContactQueryTypes.Remove_Device)
            MenuItem.Change_Vehicle -> createQueryFor(ContactQueryTypes.Change_Vehicle)
            MenuItem.Call_Us -> onClickCall()
            else -> {}
        }
    }

    /**
     * Runs the given block on the UI thread
     *
     * @param block The code to run
     */
    override fun <T> runOnMain(block: () -> T) {

        // If the fragment is not attached to an activity the block is dropped silently, not
        // queued.
        mActivity?.let {
            it.runOnUiThread { block() }
        }
    }

    /**
     * The class holds and displays the pagers
     *
     * @param fm: The fragment manager used to handle the contents of the pager
     */
    private inner class ScreenSlidePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * Both pages are built on every call, even though only the one at the requested position
         * is returned.
         */
        override fun getItem(position: Int): Fragment {

            //Set their data and delegates
            //region ---------------------------------------------------------------------------------------Page 1

            val contactFragment1: EmptyMenuFragment = EmptyMenuFragment.newInstance(Fragments.Contacts_1)

            // Add the delegate
            contactFragment1.delegate = this@ContactMenuFragment

            // Set the buttons
            val list1 = ArrayList<MenuModel>()

            // The order of the list is the order the buttons appear on the page.
            list1.add(MenuModel(MenuItem.Report_A_Problem, R.string.report_problem, R.drawable.ic_report_a_problem_icon))
            list1.add(MenuModel(MenuItem.Request_Additional_Device, R.string.request_devices, R.drawable.ic_request_additional_devices_icon))
            list1.add(MenuModel(MenuItem.Remove_Device, R.string.remove_device, R.drawable.remove_device_icon))
            list1.add(MenuModel(MenuItem.Change_Vehicle, R.string.change_vehicle, R.drawable.change_vehicle_icon))
            list1.add(MenuModel(MenuItem.Request_A_Callback, R.string.request_callback, R.drawable.ic_request_a_callback_icon))
            list1.add(MenuModel(MenuItem.Invoice_Query, R.string.invoice_query, R.drawable.ic_invoice_query_icon))

            contactFragment1.populate(list1)

            //endregion

            //region ---------------------------------------------------------------------------------------Page 2

            val contactFragment2: EmptyMenuFragment = EmptyMenuFragment.newInstance(Fragments.Contacts_2)

            // Add the delegate
            contactFragment2.delegate = this@ContactMenuFragment

            // Set the buttons
            val list2 = ArrayList<MenuModel>()

            list2.add(MenuModel(MenuItem.Suggest_New_Feature, R.string.suggest_feature, R.drawable.ic_suggest_new_feature_icon))
            list2.add(MenuModel(MenuItem.Request_Training, R.string.request_training, R.drawable.ic_request_training_icon))
            // Call_Us has no text or icon resource here; a zero resource id is passed for both.
            list2.add(MenuModel(MenuItem.Call_Us, 0, 0))

            contactFragment2.populate(list2)

            //endregion

            // Create the page using the position
            return when (position) {
                0 -> contactFragment1
                // Any position outside 0 and 1 gets a page with no buttons; with a count of 2 the
                // pager never asks for one.
                1 -> contactFragment2
                else -> EmptyMenuFragment.newInstance(Fragments.No_Fragment)
            }
        }

        override fun getCount(): Int {

            // Must match the number of branches in getItem, or the extra pages are blank.
            return 2
        }
    }

    /**
     * Contact menu methods
     */
    companion object {

        /**
         * Needed to create an instance of the fragment with its index passed to it
         *
         * @param index: The id of this fragment
         */
        fun newInstance(index: Fragments): ContactMenuFragment {

            // Create a new fragment
            val fragment = ContactMenuFragment()
            // The index is stored twice, as the fragment ID and as its ordinal in the arguments
            // under "index".
            fragment.fragmentID = index

            // Store the index
            val args = Bundle()
            // The ordinal depends on the order of the Fragments entries, so reordering them
            // changes the stored value.
            args.putInt("index", index.ordinal)

            // Add the arguments to the fragment
            fragment.arguments = args

            return fragment
        }
    }
}
