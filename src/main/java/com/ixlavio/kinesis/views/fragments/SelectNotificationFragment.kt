/*
 * Shows one selected type of notification as a list that loads page by page and can be searched
 * and sorted. onResume picks the header row and adapter for the type: 1 gets the speed ones, 14
 * the mileage ones, and any other value the standard ones. When the type differs from the last one
 * shown, onResume also resets paging, clears the stored notifications and fetches the first page.
 * Each fetch passes stepCount to the URL builder, and parseSuccess hands the parsed model to
 * populateNotifications. Separately, the database subscription feeds refreshView, which filters by
 * the search text, orders by sortOrder and notifies the adapter, while scrolling to the bottom
 * asks for the next page.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SearchView

import androidx.core.content.ContextCompat

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseListFragment
import com.ixlavio.kinesis.constants.Constants
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.constants.NotificationOrder
import com.ixlavio.kinesis.constants.NotificationOrder.*
import com.ixlavio.kinesis.constants.NotificationOrderType
import com.ixlavio.kinesis.constants.NotificationOrderType.*
import com.ixlavio.kinesis.database.entities.NotificationEntry
import com.ixlavio.kinesis.helperclasses.DisplayHelper
import com.ixlavio.kinesis.helperclasses.NotificationHelper
import com.ixlavio.kinesis.models.notifications.BaseNotificationModel
import com.ixlavio.kinesis.views.activities.KinesisActivity
import com.ixlavio.kinesis.views.adapters.NotificationAdapter
import com.ixlavio.kinesis.views.adapters.NotificationMileageAdapter
import com.ixlavio.kinesis.views.adapters.NotificationSpeedAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.UnsupportedEncodingException

class SelectNotificationFragment : BaseListFragment(), AbsListView.OnScrollListener {

    /**
     * Only one of the three header rows is visible at a time; onResume chooses it from the
     * selected type.
     */
    lateinit var mileageHeader: LinearLayout
    lateinit var standardHeader: LinearLayout
    lateinit var speedHeader: LinearLayout
    lateinit var mSearchText: SearchView
    /**
     * Paging position sent with every fetch, and 0 means a fresh load. populateNotifications
     * raises it after each non-empty page, and onResume sets it back to 0 when the type changes.
     */
    var stepCount: Int = 0
    lateinit var footerView: LinearLayout
    private lateinit var footerLayout: LinearLayout
    private lateinit var progressBar: ProgressBar
    /**
     * Set once a page comes back empty; from then on onScroll stops asking for pages until a type
     * change clears it.
     */
    var endOfFile: Boolean = false
    /**
     * True from the start of refreshView until sortListAndDisplay finishes, so onScroll does not
     * start a fetch while the list is being rebuilt.
     */
    var updatingView = false
    /**
     * Full set last delivered by the database subscription; refreshView replaces it with a fresh
     * copy each time.
     */
    private var listOfNotifications = ArrayList<NotificationEntry>()
    /**
     * The one list object handed to every adapter. It is cleared and refilled in place, never
     * reassigned, so the adapter keeps being given the same object.
     */
    private val filteredList = ArrayList<NotificationEntry>()

    /**
     * Current column and direction. It starts as registration ascending, but the first resume for
     * a new type switches it to date descending.
     */
    var sortOrder: NotificationOrder = NotificationOrder.Reg_Asc
    /**
     * Asks for the next page once the last row is on screen and no fetch, rebuild or end of data
     * blocks it. For example, with rows 10 to 17 visible (first 10, count 8) and a total of 18, 10
     * + 8 >= 18 triggers a fetch; with a total of 30 it does not.
     */
    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (firstVisibleItem + visibleItemCount >= totalItemCount && networkCall == NetworkCalls.No_Call && !updatingView && !endOfFile) {
            fetchAllNotifications()
        }
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
    }

    /**
     * Requests start once onResume has called attachFooter, so footerLayout is set by then.
     */
    override fun startSpinner(){
        // Only display the spinner if it's a fresh load (not scrolling for more)
        if (stepCount == 0) {
            super.startSpinner()
        }
        // The footer progress bar shows for every load, including paging loads that skip the
        // full-screen spinner.
        mActivity?.runOnUiThread {
            footerLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the footer posted on the UI thread; footerLayout must already be set by attachFooter,
     * the same as for startSpinner.
     */
    override fun stopSpinner() {
        super.stopSpinner()
        mActivity?.runOnUiThread {
            footerLayout.visibility = View.GONE
        }
    }

    /**
     * Type shown last. It starts at 0, so the first resume for any nonzero type counts as a change
     * and triggers a fetch, while a selected type of 0 does not.
     */
    var currentType: Int = 0
    /**
     * Sort icons for each header row; changeSortOrderTo and forceSortByDate set all of them
     * inactive before marking the active column.
     */
    lateinit var mileageMileage: ImageView
    lateinit var mileageName: ImageView
    lateinit var mileageDate: ImageView
    lateinit var speedSpeed: ImageView
    lateinit var speedName: ImageView
    lateinit var speedDate: ImageView
    lateinit var standardDate: ImageView
    lateinit var standardName: ImageView

    /**
     * Looks up the headers, search box, sort toggles and icon views. Adapters and the footer are
     * set later, in onResume.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_select_notification, container, false)
        speedHeader = rootView.findViewById(R.id.speed_header)
        standardHeader = rootView.findViewById(R.id.standard_header)
        mileageHeader = rootView.findViewById(R.id.mileage_header)
        mSearchText = rootView.findViewById(R.id.standard_search_box)
        // Tapping the collapsed search box expands it for typing.
        mSearchText.setOnClickListener {
            mSearchText.isIconified = false
        }
        mSearchText.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Refilters and reorders on every keystroke, so the list narrows while the user types;
            // returning false leaves any default handling in place.
            override fun onQueryTextChange(newText: String): Boolean {
                sortListAndDisplay()
                return false
            }

        })
        // Name and date appear in all three header rows, so each row's toggle leads to the same
        // order; speed and mileage have one toggle each.
        rootView.findViewById<LinearLayout>(R.id.mileage_filter_toggle_mileage).setOnClickListener { changeSortOrderTo(Mile) }
        rootView.findViewById<LinearLayout>(R.id.speed_filter_toggle_speeding).setOnClickListener { changeSortOrderTo(Speed) }
        rootView.findViewById<LinearLayout>(R.id.name_filter_toggle_mileage).setOnClickListener { changeSortOrderTo(Name) }
        rootView.findViewById<LinearLayout>(R.id.date_filter_toggle_mileage).setOnClickListener { changeSortOrderTo(DateTime) }
        rootView.findViewById<LinearLayout>(R.id.name_filter_toggle_speeding).setOnClickListener { changeSortOrderTo(Name) }
        rootView.findViewById<LinearLayout>(R.id.date_filter_toggle_speeding).setOnClickListener { changeSortOrderTo(DateTime) }
        rootView.findViewById<LinearLayout>(R.id.name_filter_toggle_standard).setOnClickListener { changeSortOrderTo(Name) }
        rootView.findViewById<LinearLayout>(R.id.date_filter_toggle_standard).setOnClickListener { changeSortOrderTo(DateTime) }
        mileageMileage = rootView.findViewById(R.id.mileage_filter_mileage)
        mileageName = rootView.findViewById(R.id.name_filter_mileage)
        mileageDate = rootView.findViewById(R.id.date_filter_mileage)
        speedSpeed = rootView.findViewById(R.id.speed_filter_speeding)
        speedName = rootView.findViewById(R.id.name_filter_speeding)
        speedDate = rootView.findViewById(R.id.date_filter_speeding)
        standardDate = rootView.findViewById(R.id.date_filter_standard)
        standardName = rootView.findViewById(R.id.name_filter_standard)
        mActivity?.baseContext?.let {
            val li = ContextCompat.getSystemService(it, LayoutInflater::class.java) as LayoutInflater
            footerView = li.inflate(R.layout.pull_to_refresh, null, false) as LinearLayout
        }
        return rootView
    }

    /**
     * Notifies the adapter by casting it to the class chosen for the type, mirroring onResume's
     * choice. A null or differently typed adapter throws, and the error is logged rather than
     * rethrown.
     */
    private fun updateList() {
        if (mActivity != null) {
            try {
                when {
                    notifications.selectedNotificationType == 1 -> {
                        (listAdapter as NotificationSpeedAdapter).notifyDataSetChanged()
                    }
                    notifications.selectedNotificationType == 14 -> {
                        (listAdapter as NotificationMileageAdapter).notifyDataSetChanged()
                    }
                    else -> {
                        (listAdapter as NotificationAdapter).notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {
                log.LogError("Adapter error: ${e.message}")
            }
        }
    }

    /**
     * Rebuilds the shown list from listOfNotifications, then orders it and notifies the adapter.
     * An empty query keeps every entry; otherwise an entry stays if its driver name or
     * registration contains the query in any case, so "b1" keeps registration "AB12".
     */
    fun sortListAndDisplay() {
        filteredList.clear()
        val filterString = mSearchText.query.toString()
        listOfNotifications.forEach {
            if (filterString.isEmpty() || it.driverName.contains(filterString, true) || it.vehicleRegistration.contains(filterString, true)) {
                filteredList.add(it)
            }
        }
        orderList()
        updateList()
        updatingView = false
    }

    /**
     * Sorts filteredList in place by the field that sortOrder names. The size check skips sorting
     * empty or single-entry lists.
     */
    private fun orderList() {
        when (sortOrder) {
            Name_Asc -> if (filteredList.size > 1) {
                filteredList.sortBy { it.driverName }
            }
            Reg_Asc -> if (filteredList.size > 1) {
                filteredList.sortBy { it.vehicleRegistration }
            }
            Date_Asc -> if (filteredList.size > 1) {
                filteredList.sortBy { it.timestamp }
            }
            Speed_Asc -> if (filteredList.size > 1) {
                filteredList.sortBy { it.speed }
            }
            Mile_Asc -> if (filteredList.size > 1) {
                filteredList.sortBy { it.odometerValue }
            }
            Name_Desc -> if (filteredList.size > 1) {
                filteredList.sortByDescending { it.driverName }
            }
            Reg_Desc -> if (filteredList.size > 1) {
                filteredList.sortByDescending { it.vehicleRegistration }
            }
            Date_Desc -> if (filteredList.size > 1) {
                filteredList.sortByDescending { it.timestamp }
            }
            Speed_Desc -> if (filteredList.size > 1) {
                filteredList.sortByDescending { it.speed }
            }
            Mile_Desc -> if (filteredList.size > 1) {
                filteredList.sortByDescending { it.odometerValue }
            }
        }
    }

    /**
     * Marks the tapped entry read and saves it through the DAO. Type 14 stays on this screen and
     * rebuilds the mileage adapter over the same list; every other type opens the map.
     */
    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        // A position whose item is not a NotificationEntry, such as a null item, is ignored.
        val notification = l?.adapter?.getItem(position) as? NotificationEntry
        notification?.let {
            notifications.currentNotification = it
            notifications.currentNotification.isRead = true
            KinesisActivity.database?.notificationDao()?.updateNotification(notifications.currentNotification)
            if (notifications.selectedNotificationType != 14) {
                NavigateTo(Fragments.NotificationMap)
            } else {
                mActivity?.let { activity -> listAdapter = NotificationMileageAdapter(activity, filteredList) }
            }
        }
    }

    /**
     * Toggles the direction when the tapped column is already ascending, and otherwise starts it
     * ascending. From Date_Desc, tapping Name gives Name_Asc, and tapping it again gives
     * Name_Desc. All icons go inactive first, then the chosen column's icons are set in each
     * header that shows it, and the list is re-sorted.
     */
    fun changeSortOrderTo(newOrder: NotificationOrderType) {
        mileageMileage.setImageResource(R.drawable.ic_filter_inactive)
        mileageName.setImageResource(R.drawable.ic_filter_inactive)
        mileageDate.setImageResource(R.drawable.ic_filter_inactive)
        speedSpeed.setImageResource(R.drawable.ic_filter_inactive)
        speedName.setImageResource(R.drawable.ic_filter_inactive)
        speedDate.setImageResource(R.drawable.ic_filter_inactive)
        standardDate.setImageResource(R.drawable.ic_filter_inactive)
        standardName.setImageResource(R.drawable.ic_filter_inactive)
        when (newOrder) {
            // Registration changes the order but sets no icon, so every icon stays inactive.
            Reg -> sortOrder = if (sortOrder == Reg_Asc) {
                Reg_Desc
            } else {
                Reg_Asc
            }
            Speed -> if (sortOrder == Speed_Asc) {
                sortOrder = Speed_Desc
                speedSpeed.setImageResource(R.drawable.ic_filter_descending)

            } else {
                sortOrder = Speed_Asc
                speedSpeed.setImageResource(R.drawable.ic_filter_ascending)
            }
            Name -> {
                if (sortOrder == Name_Asc) {
                    sortOrder = Name_Desc
                    standardName.setImageResource(R.drawable.ic_filter_descending)
                    mileageName.setImageResource(R.drawable.ic_filter_descending)
                    speedName.setImageResource(R.drawable.ic_filter_descending)

                } else {
                    sortOrder = Name_Asc
                    standardName.setImageResource(R.drawable.ic_filter_ascending)
                    mileageName.setImageResource(R.drawable.ic_filter_ascending)
                    speedName.setImageResource(R.drawable.ic_filter_ascending)
                }
            }
            DateTime -> {
                if (sortOrder == Date_Asc) {
                    sortOrder = Date_Desc
                    standardDate.setImageResource(R.drawable.ic_filter_descending)
                    mileageDate.setImageResource(R.drawable.ic_filter_descending)
                    speedDate.setImageResource(R.drawable.ic_filter_descending)
                } else {
                    sortOrder = Date_Asc
                    standardDate.setImageResource(R.drawable.ic_filter_ascending)
                    mileageDate.setImageResource(R.drawable.ic_filter_ascending)
                    speedDate.setImageResource(R.drawable.ic_filter_ascending)
                }
            }
            Mile -> if (sortOrder == Mile_Asc) {
                sortOrder = Mile_Desc
                mileageMileage.setImageResource(R.drawable.ic_filter_descending)
            } else {
                sortOrder = Mile_Asc
                mileageMileage.setImageResource(R.drawable.ic_filter_ascending)
            }
        }
        sortListAndDisplay()
    }

    /**
     * Sets date descending and its icons without re-sorting. The list takes the new order on the
     * next sortListAndDisplay, for example when refreshView runs.
     */
    fun forceSortByDate() {
        mileageMileage.setImageResource(R.drawable.ic_filter_inactive)
        mileageName.setImageResource(R.drawable.ic_filter_inactive)
        mileageDate.setImageResource(R.drawable.ic_filter_inactive)
        speedSpeed.setImageResource(R.drawable.ic_filter_inactive)
        speedName.setImageResource(R.drawable.ic_filter_inactive)
        speedDate.setImageResource(R.drawable.ic_filter_inactive)
        standardDate.setImageResource(R.drawable.ic_filter_inactive)
        standardName.setImageResource(R.drawable.ic_filter_inactive)
        sortOrder = Date_Desc
        standardDate.setImageResource(R.drawable.ic_filter_descending)
        mileageDate.setImageResource(R.drawable.ic_filter_descending)
        speedDate.setImageResource(R.drawable.ic_filter_descending)
    }

    /**
     * Subscribes to the stored notifications of the helper's selected type, querying on the IO
     * scheduler and delivering each result on the main thread to refreshView; the type is read
     * once, when this runs.
     */
    override fun registerDatabaseListeners() {
        subscription = KinesisActivity.database?.notificationDao()?.getSubscribeableNotifications(NotificationHelper.getInstance().selectedNotificationType)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe { notificationList -> refreshView(notificationList) }
    }

    private fun refreshView(notifications: List<NotificationEntry>) {
        updatingView = true
        listOfNotifications = ArrayList(notifications)
        // The order the user picked is kept; a new type starts newest first (see onResume).
        sortListAndDisplay()
    }

    /**
     * Builds a centred footer holding a small progress bar, with its size and padding scaled from
     * 26 for the screen. startSpinner and stopSpinner depend on this having run first.
     */
    fun attachFooter() {
        progressBar = ProgressBar(context)
        /**
         * Scaling for screen resolution
         */
        val number = DisplayHelper.getInstance().scaleIt(26)
        val parms = RelativeLayout.LayoutParams(number, number)
        progressBar.layoutParams = parms
        footerLayout = LinearLayout(context)
        footerLayout.setPadding(number, number, number, number)
        footerLayout.gravity = Gravity.CENTER
        footerLayout.addView(progressBar)
        this.listView.addFooterView(footerLayout)
    }

    /**
     * Every resume re-applies the header and adapter for the current type, and a type change also
     * resets paging and refetches.
     */
    override fun onResume() {
        super.onResume()
        mActivity?.let {
            // Ensure the footer is attached
            if (this@SelectNotificationFragment.listView != null) {
                if (this@SelectNotificationFragment.listView.footerViewsCount == 0) {
                    attachFooter()
                }
            }
            // An order on a column the chosen header lacks is switched to name. With Mile_Asc
            // under type 1, changeSortOrderTo(Name) gives Name_Asc.
            if (notifications.selectedNotificationType == 1) {
                when (sortOrder) {
                    Mile_Asc -> this.changeSortOrderTo(Name)
                    Mile_Desc -> this.changeSortOrderTo(Name)
                    else -> {
                    }
                }
                this.speedHeader.visibility = View.VISIBLE
                this.standardHeader.visibility = View.GONE
                this.mileageHeader.visibility = View.GONE

            } else if (notifications.selectedNotificationType == 14) {
                when (sortOrder) {
                    Speed_Asc -> this.changeSortOrderTo(Name)
                    Speed_Desc -> this.changeSortOrderTo(Name)
                    else -> {
                    }
                }
                listAdapter = NotificationMileageAdapter(it, filteredList)
                this.speedHeader.visibility = View.GONE
                this.standardHeader.visibility = View.GONE
                this.mileageHeader.visibility = View.VISIBLE
            } else {
                when (sortOrder) {
                    Speed_Asc -> this.changeSortOrderTo(Name)
                    Speed_Desc -> this.changeSortOrderTo(Name)
                    Mile_Asc -> this.changeSortOrderTo(Name)
                    Mile_Desc -> this.changeSortOrderTo(Name)
                    else -> {
                    }
                }

                listAdapter = NotificationAdapter(it, filteredList)
                this.speedHeader.visibility = View.GONE
                this.standardHeader.visibility = View.VISIBLE
                this.mileageHeader.visibility = View.GONE
            }

            // The adapter that updateList's casts rely on: type 1 gets the speed adapter, 14 the
            // mileage adapter, and any other type the standard one, each over filteredList.
            listAdapter = when {
                notifications.selectedNotificationType == 1 -> {
                    NotificationSpeedAdapter(it, filteredList)
                }
                notifications.selectedNotificationType == 14 -> {
                    NotificationMileageAdapter(it, filteredList)
                }
                else -> {
                    NotificationAdapter(it, filteredList)
                }
            }
            if (currentType != notifications.selectedNotificationType) {
                currentType = notifications.selectedNotificationType
                // Reset everything
                stepCount = 0
                endOfFile = false
                forceSortByDate() // Sort by date by default
                // Stored notifications are cleared before the first page of the new type is
                // requested from step 0.
                KinesisActivity.database?.notificationDao()?.clearNotifications()
                fetchAllNotifications()
            }
        }
        // Setting the listener calls onScroll at once, so it is set once the footer is attached
        // and a new type's first fetch is under way.
        listView.setOnScrollListener(this)
    }

    /**
     * networkCall is set before the request goes out, so onScroll will not start a second fetch
     * while this one is pending.
     */
    private fun fetchAllNotifications() {
        if (mActivity != null) {
            try {
                networkCall = NetworkCalls.Fetch_Notifications
                GetNetworkRequest(urlConstructor.fetchNotifications(notifications.selectedNotificationType, stepCount))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Only a notifications fetch is parsed. networkCall goes back to No_Call only after
     * populateNotifications has run on the UI thread, so a scroll cannot request a page before
     * stepCount has moved on. The spinner stops in every case.
     */
    override fun parseSuccess(response: String) {
        log.LogLongEntry(response)
        when (networkCall) {
            NetworkCalls.Fetch_Notifications -> {
                val notificationObject = gson.fromJson(response, BaseNotificationModel::class.java)
                notificationObject?.let {
                    mActivity?.runOnUiThread {
                        populateNotifications(it)
                        networkCall = NetworkCalls.No_Call
                    }
                }
            }
            else -> {}
        }
        stopSpinner()
    }

    /**
     * Clearing networkCall lets a later scroll try the same step again, since stepCount did not
     * change.
     */
    override fun parseFailure(error: String) {
        stopSpinner()
        networkCall = NetworkCalls.No_Call
    }

    /**
     * A non-empty page raises stepCount by one step and processes the model, so two non-empty
     * pages leave it at twice NOTIFICATION_COUNT_STEP. An empty page marks the end of data
     * instead.
     */
    fun populateNotifications(notificationsObject: BaseNotificationModel) {
        if (notificationsObject.data.items.size > 0) {
            stepCount += Constants.NOTIFICATION_COUNT_STEP
            notificationsObject.process()
        } else {
            endOfFile = true
        }
    }

    companion object {
        /**
         * Stores the section as fragmentID and puts its ordinal into the arguments under "x".
         */
        fun newInstance(sectionNumber: Fragments): SelectNotificationFragment {
            val fragment = SelectNotificationFragment()
            fragment.fragmentID = sectionNumber
            val args = Bundle()
            args.putInt("x", sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
