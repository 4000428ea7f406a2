/*
 * Hosts the app's screens as fragments in one content container and keeps its own navigation
 * trail, breadcrumb menu, title bar and loading overlay in step with them. NavigateToFragment is
 * the entry for screen changes here: it finds or creates the fragment for a Fragments value and
 * replaces the content with it. SortNavigationPath then trims or extends currentPath and rebuilds
 * the numbered breadcrumb rows from it. Back presses and breadcrumb taps walk currentPath rather
 * than the FragmentManager back stack, so currentPath and currentFragment are the state the
 * navigation methods share. On launch it opens the Room database held in the companion object,
 * then either starts at the splash screen or, when the launch intent carries extras, builds a
 * notification from them and jumps to it with a prebuilt trail.
 */
package com.ixlavio.kinesis.views.activities

import BaseClasses.BaseActivity

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.room.Room

import com.airbnb.lottie.LottieAnimationView
import com.crashlytics.android.Crashlytics
import com.eggdigital.android.eggrating.EggRating
import com.google.firebase.iid.FirebaseInstanceId
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.communications.URLConstructor
import com.ixlavio.kinesis.constants.Constants
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.database.KinesisDatabase
import com.ixlavio.kinesis.database.MIGRATION_5_6
import com.ixlavio.kinesis.database.entities.NotificationEntry
import com.ixlavio.kinesis.helperclasses.AnalyticsHelper
import com.ixlavio.kinesis.helperclasses.NotificationHelper
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.helpermethods.createNotificationFrom
import com.ixlavio.kinesis.models.individual.FragmentModel
import com.ixlavio.kinesis.views.fragments.BarcodeQRFragment
import com.ixlavio.kinesis.views.fragments.ContactMenuFragment
import com.ixlavio.kinesis.views.fragments.ContactUsFragment
import com.ixlavio.kinesis.views.fragments.DriverPerformanceBreakdownFragment
import com.ixlavio.kinesis.views.fragments.DriverPerformanceDatePickerFragment
import com.ixlavio.kinesis.views.fragments.DriverPerformanceDriverSelectorFragment
import com.ixlavio.kinesis.views.fragments.DriverPerformanceEventItemSelectorFragment
import com.ixlavio.kinesis.views.fragments.DriverPerformanceEventMapFragment
import com.ixlavio.kinesis.views.fragments.DriverPerformanceEventSelectorFragment
import com.ixlavio.kinesis.views.fragments.DriverPerformanceEventStreetViewFragment
import com.ixlavio.kinesis.views.fragments.DriverPerformanceGraphFragment
import com.ixlavio.kinesis.views.fragments.DriverPerformanceIdlingItemSelectorFragment
import com.ixlavio.kinesis.views.fragments.DriverPerformanceSelectGroupFragment
import com.ixlavio.kinesis.views.fragments.DriverPerformanceSelectIndividualsFragment
import com.ixlavio.kinesis.views.fragments.DriverPerformanceSpeedExcessSelectorFragment
import com.ixlavio.kinesis.views.fragments.DriverPerformanceSpeedItemSelectorFragment
import com.ixlavio.kinesis.views.fragments.DriverPerformanceSpeedingSelectorFragment
import com.ixlavio.kinesis.views.fragments.DriverPerformanceSummaryFragment
import com.ixlavio.kinesis.views.fragments.DriverPerformanceTypePickerFragment
import com.ixlavio.kinesis.views.fragments.ETAFragment
import com.ixlavio.kinesis.views.fragments.GDPRFragment
import com.ixlavio.kinesis.views.fragments.JourneyHistoryDatePickerFragment
import com.ixlavio.kinesis.views.fragments.JourneyHistoryDriverSelectorFragment
import com.ixlavio.kinesis.views.fragments.JourneyHistoryFragment
import com.ixlavio.kinesis.views.fragments.JourneyHistoryFullMapFragment
import com.ixlavio.kinesis.views.fragments.JourneyHistoryMapFragment
import com.ixlavio.kinesis.views.fragments.JourneyHistorySelectGroupFragment
import com.ixlavio.kinesis.views.fragments.JourneyHistorySelectIndividualsFragment
import com.ixlavio.kinesis.views.fragments.JourneyHistoryTelematicsPickerFragment
import com.ixlavio.kinesis.views.fragments.LiveMapFragment
import com.ixlavio.kinesis.views.fragments.LoginFragment
import com.ixlavio.kinesis.views.fragments.MainMenuFragment
import com.ixlavio.kinesis.views.fragments.MarketingFragment
import com.ixlavio.kinesis.views.fragments.NewContactUsFragment
import com.ixlavio.kinesis.views.fragments.NoFragment
import com.ixlavio.kinesis.views.fragments.NotificationMapFragment
import com.ixlavio.kinesis.views.fragments.NotificationMenuFragment
import com.ixlavio.kinesis.views.fragments.OnboardingFragment
import com.ixlavio.kinesis.views.fragments.OptionsFragment
import com.ixlavio.kinesis.views.fragments.SelectCustomerListFragment
import com.ixlavio.kinesis.views.fragments.SelectNotificationFragment
import com.ixlavio.kinesis.views.fragments.SelectVehicleListFragment
import com.ixlavio.kinesis.views.fragments.ServerFragment
import com.ixlavio.kinesis.views.fragments.SpeedBreakdownFragment
import com.ixlavio.kinesis.views.fragments.SpeedDatePickerFragment
import com.ixlavio.kinesis.views.fragments.SpeedDriverSelectorFragment
import com.ixlavio.kinesis.views.fragments.SpeedSelectGroupFragment
import com.ixlavio.kinesis.views.fragments.SpeedSelectIndividualsFragment
import com.ixlavio.kinesis.views.fragments.SpeedTypePickerFragment
import com.ixlavio.kinesis.views.fragments.SpeedingGraphFragment
import com.ixlavio.kinesis.views.fragments.SplashFragment
import com.ixlavio.kinesis.views.fragments.StreetViewFragment
import com.ixlavio.kinesis.views.fragments.VehiclePerformanceDatePickerFragment
import com.ixlavio.kinesis.views.fragments.VehiclePerformanceDetailFragment
import com.ixlavio.kinesis.views.fragments.VehiclePerformanceFragment
import com.ixlavio.kinesis.views.fragments.VehiclePerformanceSelectGroupFragment
import com.ixlavio.kinesis.views.fragments.VehiclePerformanceSelectTypeFragment
import com.ixlavio.kinesis.views.fragments.VehiclePerformanceSelectVehiclesFragment
import com.ixlavio.kinesis.views.fragments.invoices.InvoiceDatePickerFragment
import com.ixlavio.kinesis.views.fragments.invoices.InvoiceListFragment
import com.ixlavio.kinesis.views.fragments.invoices.InvoicePickerFragment
import com.ixlavio.kinesis.views.fragments.invoices.InvoiceSearchByFragment
import com.ixlavio.kinesis.views.fragments.invoices.InvoiceSearchFragment
import com.ixlavio.kinesis.views.fragments.invoices.InvoiceTileFragment
import com.ixlavio.kinesis.views.fragments.invoices.ShowPDFFragment

import io.fabric.sdk.android.Fabric

import java.security.KeyStore

import javax.crypto.KeyGenerator

/**
 * Screen changes in this class go through NavigateToFragment; the fields below hold the trail that
 * back presses, breadcrumbs and titles are built from.
 */
class KinesisActivity : BaseActivity() {

    /**
     * The screen last passed to NavigateToFragment. It starts as No_Fragment, so the first real
     * navigation is not skipped by the same-screen check. RightButtonPressed, onBackPressed and
     * the permission callback read it to decide what to do.
     */
    var currentFragment: Fragments = Fragments.No_Fragment

    /**
     * Screens that never get a breadcrumb row, filled by ExcludeBreadcrumbs in onCreate. They
     * still stay in currentPath and still count for back navigation.
     */
    val noBreadcrumbs = ArrayList<Fragments>()
    /**
     * Ordered trail from the first screen to the current one, and onBackPressed goes to its
     * second-last entry. Revisiting a screen already in the trail cuts it back to that screen
     * instead of adding it again. After Splash the last entry is Login_Fragment rather than
     * Splash.
     */
    val currentPath = ArrayList<FragmentModel>()

    /**
     * Assigned only in startRating; because it is lateinit, reading it before that throws.
     */
    private lateinit var mEggRating: EggRating

    /**
     * Taken from mEggRating in startRating and null until then, hence the ?. call on it.
     */
    private var mConfiguration: EggRating.Configuration? = null

    /**
     * Overlay shown by startSpinner and hidden by stopSpinner. CreateLottieAnimation switches the
     * spinnerView and progressView inside it so only one kind of indicator is visible.
     */
    private var animationLayout: LinearLayout? = null
    private var spinnerView: LottieAnimationView? = null
    private var progressView: ProgressBar? = null

    private var navBar: LinearLayout? = null
    private var leftNavBarButton: RelativeLayout? = null
    private var leftNavBarText: TextView? = null
    private var leftNavBarImage: ImageView? = null
    private var rightNavBarImage: ImageView? = null
    private var rightNavBarText: TextView? = null
    private var rightNavBarButton: RelativeLayout? = null
    private var navBarText: TextView? = null
    private var breadcrumbArrow: ImageView? = null
    private var breadcrumbMenu: LinearLayout? = null

    private var badge: TextView? = null
    private var keyGenerator: KeyGenerator? = null
    private var keyStore: KeyStore? = null

    private val KEY_NAME = "ThisAKey"

    /**
     * Compared with the stored Whats_New_Version in onCreate. Only a stored value lower than this
     * one triggers the reset of the seen flag.
     */
    private var WHATSNEWVERSION = 0
    /**
     * Read from a boolean resource in onResume, which runs after onCreate, so navigations started
     * inside onCreate see false. NavigateToFragment uses it to pick which contact fragment to
     * build.
     */
    private var usesNewContact: Boolean = false

    /**
     * Looked up lazily in startSpinner from the same spinner_view id that spinnerView uses.
     */
    private var animationView: LottieAnimationView? = null

    /**
     * Shared by all instances of the activity, so it outlives a recreated activity. It is null
     * until the first onCreate has run, which is why callers reach the DAOs through ?. calls.
     */
    companion object {
        var database: KinesisDatabase? = null
    }

    /**
     * Setup runs in order: crash reporting, the content view, the database, view lookups and
     * listeners, then settings and analytics, and clearing of any restored back stack. The first
     * navigation comes last because it needs the views and database in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log.Log("Running onCreate")
        Fabric.with(this, Crashlytics())

        setContentView(R.layout.activity_kinesis)
        // Main-thread queries are allowed because the DAOs are called straight from UI code such
        // as goToNotificationMap. When a schema change has no migration the data is dropped; only
        // the 5 to 6 upgrade keeps it. A recreated activity closes the instance it replaces.
        database?.close()
        database = Room.databaseBuilder(this, KinesisDatabase::class.java, "kinesisDB")
            .allowMainThreadQueries()
            .addMigrations(MIGRATION_5_6)
            .fallbackToDestructiveMigration()
            .build()

        animationLayout = findViewById(R.id.spinner_layout)
        navBar = findViewById(R.id.nav_bar)
        spinnerView = findViewById(R.id.spinner_view)
        progressView = findViewById(R.id.standard_spinner)
        // Must run after spinnerView and progressView are found on the two lines above. It only
        // changes their visibility through ?. calls and would silently do nothing while they are
        // null.
        CreateLottieAnimation()
        leftNavBarButton = findViewById(R.id.left_nav_button)
        leftNavBarImage = findViewById(R.id.nav_left_image)
        leftNavBarText = findViewById(R.id.nav_left_text)
        rightNavBarImage = findViewById(R.id.nav_right_image)
        rightNavBarText = findViewById(R.id.nav_right_text)
        rightNavBarButton = findViewById(R.id.right_nav_button)
        navBarText = findViewById(R.id.nav_bar_text)
        breadcrumbArrow = findViewById(R.id.breadcrumb_arrow)
        breadcrumbMenu = findViewById(R.id.breadcrumb_menu)
        badge = findViewById(R.id.notification_indicator)

        // Tapping the open menu's background closes it. The rows added by AddBreadcrumb have their
        // own listeners, which navigate.
        breadcrumbMenu?.setOnClickListener {
            CloseBreadcrumbMenu()
        }

        findViewById<LinearLayout>(R.id.breadcrumb_button).setOnClickListener {
            ToggleBreadcrumbMenu()
        }

        // The left button uses the same logic as the system back key. It follows currentPath and,
        // on the last entry, either logs out or finishes.
        leftNavBarButton?.setOnClickListener {
            onBackPressed()
        }

        // The right button's action depends on currentFragment; see RightButtonPressed.
        rightNavBarButton?.setOnClickListener {
            RightButtonPressed()
        }

        // The bar stays hidden until SetNavigation shows it for a screen that has one.
        navBar?.visibility = View.GONE

        SettingHelper.getInstance()

        // Filled before any navigation, so the first breadcrumb build already leaves these screens
        // out.
        ExcludeBreadcrumbs()

        AnalyticsHelper.getInstance().SetUpAnalytics(this)
        AnalyticsHelper.getInstance().LogString("Open_App", "App opened!")


        val fragmentManager = supportFragmentManager

        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, including any restored with
        // a recreated activity, so the fragment stack starts empty before the first
        // NavigateToFragment.
        fragmentManager.popBackStackImmediate(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )

        log.Log("Fragments now: ${fragmentManager.fragments.size}")

        // When the stored version is below WHATSNEWVERSION, the new version is saved and
        // Seen_Updated_Whats_New is cleared. For example, stored 2 against 3 writes 3 and false,
        // while a stored value that is equal or higher changes nothing.
        if(SettingHelper.getInstance().readInt(SettingsConstants.SettingsKeys.Whats_New_Version, 0) < WHATSNEWVERSION) {
            SettingHelper.getInstance().writeInt(SettingsConstants.SettingsKeys.Whats_New_Version, WHATSNEWVERSION)
            SettingHelper.getInstance().writeBool(SettingsConstants.SettingsKeys.Seen_Updated_Whats_New, false)
        }

        // Requests the Firebase instance id. The result reaches PushTokenCompleteListener
        // asynchronously, so onCreate goes on without waiting for it.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(PushTokenCompleteListener)

        log.Log("Reading notifications from On Create")
        // Extras on the launch intent are treated as a notification payload, and a launch without
        // extras goes to the splash screen. A non-null bundle that createNotificationFrom turns
        // into null also ends at splash, through createNotificationFromIntent.
        if(intent.extras != null) {
            log.Log("Bundle not null")

            intent.extras?.let {
                log.Log("Parsing $it")
                createNotificationFromIntent(it)
            }
        }
        else {
            log.Log("Bundle is null")
            NavigateToFragment(Fragments.Splash_Fragment)
        }
        log.Log("Completed reading notifications from On Resume")

    }

    override fun onResume() {
        super.onResume()
        usesNewContact = resources.getBoolean(R.bool.should_use_new_contact_us)
    }

    /**
     * Converts the extras with createNotificationFrom. A null result sends the app to the splash
     * screen as on a normal start, and a non-null one goes to goToNotificationMap.
     */
    private fun createNotificationFromIntent(item: Bundle) {
        log.Log("Creating Notification!!!")
        val notification = createNotificationFrom(item)
        notification?.let {
            log.Log("Not null")
            goToNotificationMap(it)
        } ?: run {
            log.Log("Is null")
            NavigateToFragment(Fragments.Splash_Fragment)
        }

    }

    /**
     * Opens a notification without passing through login. It needs a stored current user with both
     * a token and a default customer, and any gap sends the app to the splash screen. On success
     * it primes the URL constructor, the settings and NotificationHelper, saves the notification,
     * builds a trail and then navigates.
     */
    fun goToNotificationMap(notification: NotificationEntry) {
        val userList = database?.userDao()?.getCurrentUserList()
        if(userList.isNullOrEmpty()) {
            NavigateToFragment(Fragments.Splash_Fragment)
            return
        }

        // Only the first user in the list is used; the check above guarantees the list is not
        // empty.
        val user = userList.first()

        // If either value is missing the stored session cannot be used, so the notification is not
        // saved and the app starts normally.
        if(user.token.isNullOrEmpty() || user?.default_customer.isNullOrEmpty()) {
            NavigateToFragment(Fragments.Splash_Fragment)
            return
        }

        // The token is stored with a "Token " prefix, so a stored token abc becomes "Token abc".
        URLConstructor.getConstructor().setUserToken("Token ${user.token}")

        SettingHelper.getInstance().writeString(SettingsConstants.SettingsKeys.Customer_ID, user.default_customer)

        // BreadcrumbTitle and AddTitle read these values for NotificationList, so they must be set
        // before any navigation below.
        NotificationHelper.getInstance().currentNotification = notification
        NotificationHelper.getInstance().selectedNotificationType = notification.alertType


        // The notification is written to the database before any screen change starts.
        database?.notificationDao()?.insertNotification(notification)


        // Alert type 14 (mileage) opens the notification list instead of the map
        if(notification.alertType == 14) {
            fakeNavigationPathToNotificationMap(false)
            NavigateToFragment(Fragments.NotificationList)
            return
        }

        // The default trail ends with NotificationList, so back from the map returns to the list.
        // The trail is Main_Menu, Notification_Menu, NotificationList, and NavigateToFragment then
        // appends NotificationMap.
        fakeNavigationPathToNotificationMap()
        NavigateToFragment(Fragments.NotificationMap)
    }

    //Builds the breadcrumb trail for opening a notification
    fun fakeNavigationPathToNotificationMap(isMap: Boolean = true) {
        // The old trail is discarded, including any Login_Fragment entry. Back presses from a
        // notification therefore walk down to Main_Menu, where the next back press sees a
        // one-entry trail and logs out through onBackPressed.
        currentPath.clear()

        currentPath.add(FragmentModel(Fragments.Main_Menu))
        currentPath.add(FragmentModel(Fragments.Notification_Menu))

        if(isMap) {
            currentPath.add(FragmentModel(Fragments.NotificationList))
        }

        // Rebuilds the breadcrumbs the same way SortNavigationPath does, but checks
        // currentFragment, the screen shown before the coming navigation, for the graph exception.
        // The NavigateToFragment call that follows rebuilds them again.
        breadcrumbMenu?.removeAllViews()

        var count = 0
        for(frag in currentPath) {
            if (noBreadcrumbs.contains(frag.fragment)) {
                continue
            }

            //The final fragment in the path gets no breadcrumb
            if(frag == currentPath.last()) {
                continue
            }

            //On the Driver Performance graph the driver selector is left out
            if(currentFragment == Fragments.Driver_Performance_Graph_Fragment && frag.fragment == Fragments.Driver_Performance_Select_Driver) {
                continue
            }

            count ++
            AddBreadcrumb(frag,count)
        }

        // The arrow is hidden with INVISIBLE rather than GONE, so it keeps its space in the bar
        // when there are no breadcrumbs.
        if(count > 0) {
            breadcrumbArrow?.visibility = View.VISIBLE
        }else{
            breadcrumbArrow?.visibility = View.INVISIBLE
        }
    }

    /**
     * Creates a fresh EggRating on each call, turns on setmTryAgain in its configuration, then
     * shows the rate-us dialog. The value passed to the callback is logged to analytics with a
     * leading space.
     */
    fun startRating() {
        mEggRating = EggRating(this)
        mEggRating.initial(this)

        mConfiguration = mEggRating.getmConfiguration()

        mConfiguration?.setmTryAgain(true)

        mEggRating.showAlertRateUS {
            AnalyticsHelper.getInstance().LogString("Star_Rating_App", " $it")
        }
    }

    /**
     * Stores currentFragment under the key "currentFragment"; the enum is Serializable, so
     * putSerializable takes it directly.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        run {
            outState.putSerializable("currentFragment",currentFragment)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * These screens stay in currentPath for back navigation but never appear as numbered rows. For
     * example, with Main_Menu at the root skipped, the first row after it is numbered 1.
     */
    private fun ExcludeBreadcrumbs() {
        noBreadcrumbs.add(Fragments.Login_Fragment)
        noBreadcrumbs.add(Fragments.Select_Customer)
        noBreadcrumbs.add(Fragments.Main_Menu)
        noBreadcrumbs.add(Fragments.Live_Map)
        noBreadcrumbs.add(Fragments.Street_View)
        noBreadcrumbs.add(Fragments.ETA)
        noBreadcrumbs.add(Fragments.Live_Map_Options)
        noBreadcrumbs.add(Fragments.Select_Vehicles)
        noBreadcrumbs.add(Fragments.GDPR_Fragment)
        noBreadcrumbs.add(Fragments.OnBoarding)
    }

    /**
     * By default the right button shows a home icon (see SetNavigation) and returns to Main_Menu,
     * which cuts the trail back to Main_Menu if it is already in it. On the GDPR screen it shows a
     * close icon and goes to login instead.
     */
    private fun RightButtonPressed() {
        when (currentFragment) {
            Fragments.GDPR_Fragment -> {
                NavigateToFragment(Fragments.Login_Fragment)
            }
            else -> NavigateToFragment(Fragments.Main_Menu)
        }
    }

    /**
     * Any visibility other than GONE, including INVISIBLE, counts as open, and the tap closes the
     * menu.
     */
    private fun ToggleBreadcrumbMenu() {
        if(breadcrumbMenu?.visibility == View.GONE) {
            OpenBreadcrumbMenu()
        }
        else {
            CloseBreadcrumbMenu()
        }
    }

    /**
     * Closing and opening keep the arrow image in step with the menu: a down arrow when closed, an
     * up arrow when open.
     */
    private fun CloseBreadcrumbMenu() {
        breadcrumbArrow?.setImageResource(R.drawable.down_arrow_2)
        breadcrumbMenu?.visibility = View.GONE
    }

    private fun OpenBreadcrumbMenu() {
        breadcrumbArrow?.setImageResource(R.drawable.up_arrow_2)
        breadcrumbMenu?.visibility = View.VISIBLE
    }

    /**
     * Inflates one row with no parent, labels it "position. title" (for example "2. " followed by
     * the date_range string) and appends it to the menu. Rows appear in call order, so callers add
     * them in trail order with rising positions.
     */
    fun AddBreadcrumb(frag: FragmentModel, position: Int) {
        val newMenuOption = View.inflate(this@KinesisActivity, R.layout.breadcrumb_menu_item, null)

        newMenuOption?.findViewById<TextView>(R.id.breadcrumb_title)?.text =
            "$position. ${getString(BreadcrumbTitle(frag.fragment))}"

        // The listener keeps the FragmentModel from this call, so a tap on the row navigates to
        // that screen until the menu is rebuilt and the row removed.
        newMenuOption.setOnClickListener {
            SelectFragment(frag.fragment)
        }

        breadcrumbMenu?.addView(newMenuOption)
    }

    /**
     * Maps a screen to the string resource used for its breadcrumb row; any screen not listed gets
     * R.string.blank. It is separate from AddTitle, so a row can differ from the bar title. For
     * example, Journey_History_Individual_Picker_Fragment shows select_driver here but
     * select_drivers as its title.
     */
    fun BreadcrumbTitle(fragment: Fragments): Int {
        return when (fragment) {
            /*******************************************************************************************
             * Driver Performance                                                                      *
             *******************************************************************************************/

            //Driver Performance
            Fragments.Driver_Performance_Search_Type_Picker -> R.string.wrd_text_driver_performance

            Fragments.Driver_Performance_Individual_Picker_Fragment -> R.string.select_driver

            //A specific date range
            Fragments.Driver_Performance_Date_Picker -> R.string.date_range

            //The drivers you can select from
            Fragments.Driver_Performance_Select_Driver -> R.string.select_driver

            //All groups
            Fragments.Driver_Performance_Group_Picker_Fragment -> R.string.select_groups

            //Summary
            Fragments.Driver_Performance -> R.string.overall_score

            //Detailed Report
            Fragments.Driver_Performance_Breakdown -> R.string.wrd_detailed_report

            //List of breaches
            Fragments.Driver_Performance_Speed_Item_Selector -> R.string.event_list

            //Options for which speeding events to show
            Fragments.Driver_Performance_Speed_Excess_Selector -> R.string.event_severity

            //The type of event
            Fragments.Driver_Performance_Speed_Selector -> R.string.score_details

            //The list of events
            Fragments.Driver_Performance_Event_Item_Selector -> R.string.event_list

            //The event's map
            Fragments.Driver_Performance_Event_Map -> R.string.wrd_map_view

            //Options for which events to show
            Fragments.Driver_Performance_Event_Selector -> R.string.event_severity

            //List for Idle Events
            Fragments.Driver_Performance_Idling_Item_Selector -> R.string.event_list

            /*******************************************************************************************
             * Contact Us                                                                              *
             *******************************************************************************************/

            Fragments.Contact_Us_Menu -> R.string.contact_us

            /*******************************************************************************************
             * Journey Telematics                                                                      *
             *******************************************************************************************/

            Fragments.Driver_Journey_History -> R.string.individual_journeys_title

            //The trip's map
            Fragments.Journey_Map -> R.string.wrd_map_view

            /*******************************************************************************************
             * Vehicle Performance                                                                     *
             *******************************************************************************************/

            //Vehicle Performance
            Fragments.Vehicle_Performance -> R.string.wrd_text_vehicle_performance
            Fragments.Vehicle_Performance_Detail -> R.string.wrd_text_vehicle_performance

            /*******************************************************************************************
             * Journey History                                                                         *
             *******************************************************************************************/

            //Filter journeys for telematics data
            Fragments.Journey_History_Sort_Picker_Fragment -> R.string.journey_history_title

            //Select a vehicle for what data to get
            Fragments.Journey_History_Sort_Vehicle_Picker_Fragment -> R.string.select_vehicle_driver

            //Select the date range for the telematics data
            Fragments.Journey_History_Date_Picker_Fragment -> R.string.date_range

            //Choose drivers you can filter by
            Fragments.Journey_History_Driver_Picker -> R.string.select_driver

            //Choose groups you can filter by
            Fragments.Journey_History_Group_Picker_Fragment -> R.string.select_groups

            Fragments.Journey_History_Individual_Picker_Fragment -> R.string.select_driver

            /*******************************************************************************************
             * Vehicle Performance                                                                     *
             *******************************************************************************************/

            //Select a vehicle group
            Fragments.Vehicle_Performance_Group_Picker_Fragment -> R.string.select_vehicle_group

            //Select a date
            Fragments.Vehicle_Performance_Date_Picker_Fragment -> R.string.date_range

            //Select a type
            Fragments.Vehicle_Performance_Sort_Picker_Fragment -> R.string.wrd_text_vehicle_performance

            //Select an individual vehicle
            Fragments.Vehicle_Performance_Vehicle_Picker_Fragment -> R.string.select_individual_vehicles

            /*******************************************************************************************
             * Invoices                                                                                *
             *******************************************************************************************/

            Fragments.Invoice_View_Latest_Invoices              -> R.string.selectinvoice
            Fragments.Invoice_Search_Invoices                   -> R.string.searchinvoices
            Fragments.Invoice_Search_By_Amount                  -> R.string.invoiceamount
            Fragments.Invoice_Search_By_Date_Range              -> R.string.date_range
            Fragments.Invoice_Search_By_Invoice_Number          -> R.string.invoicenumber
            Fragments.Invoice_Search_By_Month                   -> R.string.invoicemonth
            Fragments.Invoice_View_PDF                          -> R.string.invoicepdf
            Fragments.Invoice_View_PDF_From_Search              -> R.string.invoicepdf
            Fragments.Invoice_View_Invoice_List                  -> R.string.selectinvoice
            Fragments.Invoice_Tiles                             -> R.string.invoice_title

            Fragments.Server_Fragment -> R.string.select_server

            Fragments.Notification_Menu -> R.string.notification_menu_title

            //Title depends on the selected notification type
            Fragments.NotificationList -> {
                // Unlike AddTitle, a notification type not listed here falls back to the driver
                // performance string.
                when (NotificationHelper.getInstance().selectedNotificationType) {
                    1 -> R.string.speeding_alerts_title
                    2 -> R.string.idle_alerts_title
                    3 -> R.string.ooh_alerts_title
                    4 -> R.string.power_alerts_title
                    6 -> R.string.geo_alerts_title
                    14 -> R.string.mileage_alerts_title
                    else -> R.string.wrd_text_driver_performance
                }
            }


            /*******************************************************************************************
             * Speeding                                                                                *
             *******************************************************************************************/

            Fragments.Speeding_Search_Type_Picker -> R.string.speeding_events_short

            //A specific date range
            Fragments.Speeding_Date_Picker -> R.string.date_range

            Fragments.Speeding_Select_Driver -> R.string.text_lmf_select_vehicle

            //The type of event
            Fragments.Speeding_Breakdown -> R.string.score_details

            //All groups
            Fragments.Speeding_Group_Picker_Fragment -> R.string.select_groups

            Fragments.Speeding_Individual_Picker_Fragment -> R.string.text_ab_svf_title

            else -> R.string.blank
        }
    }

    /**
     * Used by breadcrumb taps. The menu is closed first, then NavigateToFragment cuts the trail
     * back to the chosen screen.
     */
    fun SelectFragment(fragmentID: Fragments) {

        CloseBreadcrumbMenu()
        NavigateToFragment(fragmentID)
    }

    /**
     * Chooses between the animation view and the plain progress bar from a boolean resource and
     * makes exactly one of them visible. The animation's image asset folder is set before either
     * is shown.
     */
    fun CreateLottieAnimation() {
        spinnerView?.setImageAssetsFolder("images/velsplash/")

        if(resources.getBoolean(R.bool.shows_custom_progress)) {
            spinnerView?.visibility = View.VISIBLE
            progressView?.visibility = View.GONE
        }
        else {
            spinnerView?.visibility = View.GONE
            progressView?.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the spinner and skips the request if the target is already current. Otherwise it
     * reuses a fragment found by tag or builds one from the enum, commits a replace that uses the
     * enum name as both tag and back stack name, updates the trail, and records the target as
     * current. currentFragment is set even when the activity is finishing and nothing is
     * committed.
     */
    fun NavigateToFragment(fragmentID: Fragments) {
        log.Log("Navigating to ${fragmentID.name}")
        // The loading overlay is hidden on every navigation request, including one that turns out
        // to be for the current screen.
        stopSpinner()

        // Asking for the screen already shown leaves currentPath and the breadcrumbs as they are.
        if (currentFragment == fragmentID) {
            currentFragment = fragmentID
            return
        }
        log.Log("Not on itself")

        val fragmentManager = this@KinesisActivity.supportFragmentManager

        // Leaving the customer picker removes every fragment the manager holds, each in its own
        // transaction, before the next screen is looked up or created.
        if(currentFragment == Fragments.Select_Customer) {
            fragmentManager.fragments.forEach {
                fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }

        // Tags are enum names, so a fragment added earlier for the same screen is reused instead
        // of recreated. FragmentManager also searches the fragments held on its back stack.
        var frag: Fragment? = fragmentManager.findFragmentByTag(fragmentID.name)

        if (frag == null) {
            log.Log("Frag is null")
            // Each screen is built with its own Fragments value, and screens not listed here get a
            // NoFragment.
            when (fragmentID) {
                Fragments.Splash_Fragment             -> frag = SplashFragment.newInstance(fragmentID)
                Fragments.Login_Fragment              -> frag = LoginFragment.newInstance(fragmentID)
                Fragments.Select_Customer             -> frag = SelectCustomerListFragment.newInstance(fragmentID)
                Fragments.Main_Menu                   -> frag = MainMenuFragment.newInstance(fragmentID)
                Fragments.Live_Map                    -> frag = LiveMapFragment.newInstance(fragmentID)
                Fragments.Street_View                 -> frag = StreetViewFragment.newInstance(fragmentID)
                Fragments.ETA                         -> frag = ETAFragment.newInstance(fragmentID)
                Fragments.Driver_Journey_History      -> frag = JourneyHistoryFragment.newInstance(fragmentID)
                Fragments.Driver_Full_Journey_History_Map -> frag = JourneyHistoryFullMapFragment.newInstance(fragmentID)
                Fragments.Journey_Map                 -> frag = JourneyHistoryMapFragment.newInstance(fragmentID)
                Fragments.Driver_Performance_Marketing_Page     -> frag = MarketingFragment.newInstance(fragmentID)
                Fragments.Driver_Performance_Select_Driver      -> frag = DriverPerformanceDriverSelectorFragment.newInstance(fragmentID)
                Fragments.Driver_Performance      -> frag = DriverPerformanceSummaryFragment.newInstance(fragmentID)
                Fragments.Driver_Performance_Graph_Fragment      -> frag = DriverPerformanceGraphFragment.newInstance(fragmentID)
                Fragments.Driver_Performance_Breakdown      -> frag = DriverPerformanceBreakdownFragment.newInstance(fragmentID)
                Fragments.Driver_Performance_Event_Selector      -> frag = DriverPerformanceEventSelectorFragment.newInstance(fragmentID)
                Fragments.Driver_Performance_Event_Item_Selector      -> frag = DriverPerformanceEventItemSelectorFragment.newInstance(fragmentID)
                Fragments.Driver_Performance_Idling_Item_Selector      -> frag = DriverPerformanceIdlingItemSelectorFragment.newInstance(fragmentID)
                Fragments.Driver_Performance_Event_Map      -> frag = DriverPerformanceEventMapFragment.newInstance(fragmentID)
                Fragments.Driver_Performance_Event_StreetView      -> frag = DriverPerformanceEventStreetViewFragment.newInstance(fragmentID)
                Fragments.Driver_Performance_Speed_Selector      -> frag = DriverPerformanceSpeedingSelectorFragment.newInstance(fragmentID)
                Fragments.Driver_Performance_Speed_Excess_Selector      -> frag = DriverPerformanceSpeedExcessSelectorFragment.newInstance(fragmentID)
                Fragments.Driver_Performance_Speed_Item_Selector      -> frag = DriverPerformanceSpeedItemSelectorFragment.newInstance(fragmentID)

                Fragments.Contact_Us                  -> if(usesNewContact) { frag = NewContactUsFragment.newInstance(fragmentID) }

                // The menu screen picks between two fragment classes by usesNewContact, which
                // onResume sets from a resource.
                Fragments.Contact_Us_Menu              -> {
                    if(usesNewContact) {
                        frag = ContactMenuFragment.newInstance(fragmentID)
                    }
                    else {
                        frag = ContactUsFragment.newInstance(fragmentID)
                    }
                }

                Fragments.Live_Map_Options -> frag = OptionsFragment.newInstance(fragmentID)
                Fragments.Select_Vehicles -> frag = SelectVehicleListFragment.newInstance(fragmentID)
                Fragments.Vehicle_Performance -> frag = VehiclePerformanceFragment.newInstance(fragmentID)
                Fragments.Vehicle_Performance_Detail -> frag = VehiclePerformanceDetailFragment.newInstance(fragmentID)



                Fragments.Journey_History_Sort_Picker_Fragment -> frag = JourneyHistoryTelematicsPickerFragment.newInstance(fragmentID)
                Fragments.Journey_History_Sort_Vehicle_Picker_Fragment -> frag = DriverPerformanceTypePickerFragment.newInstance(fragmentID)
                Fragments.Journey_History_Date_Picker_Fragment -> frag = JourneyHistoryDatePickerFragment.newInstance(fragmentID)
                Fragments.Journey_History_Driver_Picker -> frag = JourneyHistoryDriverSelectorFragment.newInstance(fragmentID)
                Fragments.Journey_History_Group_Picker_Fragment -> frag = JourneyHistorySelectGroupFragment.newInstance(fragmentID)

                Fragments.Driver_Performance_Search_Type_Picker -> frag = DriverPerformanceTypePickerFragment.newInstance(fragmentID)
                Fragments.Driver_Performance_Date_Picker -> frag = DriverPerformanceDatePickerFragment.newInstance(fragmentID)
                Fragments.Driver_Performance_Group_Picker_Fragment -> frag = DriverPerformanceSelectGroupFragment.newInstance(fragmentID)

                Fragments.OnBoarding                  -> frag = OnboardingFragment.newInstance(fragmentID)


                Fragments.Journey_History_Individual_Picker_Fragment    -> frag = JourneyHistorySelectIndividualsFragment.newInstance(fragmentID)
                Fragments.Driver_Performance_Individual_Picker_Fragment -> frag = DriverPerformanceSelectIndividualsFragment.newInstance(fragmentID)


                Fragments.Vehicle_Performance_Date_Picker_Fragment -> frag = VehiclePerformanceDatePickerFragment.newInstance(fragmentID)
                Fragments.Vehicle_Performance_Group_Picker_Fragment -> frag = VehiclePerformanceSelectGroupFragment.newInstance(fragmentID)
                Fragments.Vehicle_Performance_Sort_Picker_Fragment -> frag = VehiclePerformanceSelectTypeFragment.newInstance(fragmentID)
                Fragments.Vehicle_Performance_Vehicle_Picker_Fragment -> frag = VehiclePerformanceSelectVehiclesFragment.newInstance(fragmentID)

                Fragments.Invoice_Tiles                 -> frag = InvoiceTileFragment.newInstance(fragmentID)
                Fragments.Invoice_View_Latest_Invoices  -> frag = InvoicePickerFragment.newInstance(fragmentID)
                Fragments.Invoice_Search_Invoices       -> frag = InvoiceSearchByFragment.newInstance(fragmentID)
                // The amount, invoice number and month searches share InvoiceSearchFragment, each
                // created with its own Fragments value and tag. The two PDF entries likewise share
                // ShowPDFFragment.
                Fragments.Invoice_Search_By_Amount      -> frag = InvoiceSearchFragment.newInstance(fragmentID)
                Fragments.Invoice_Search_By_Date_Range  -> frag = InvoiceDatePickerFragment.newInstance(fragmentID)
                Fragments.Invoice_Search_By_Invoice_Number -> frag = InvoiceSearchFragment.newInstance(fragmentID)
                Fragments.Invoice_Search_By_Month       -> frag = InvoiceSearchFragment.newInstance(fragmentID)
                Fragments.Invoice_View_PDF              -> frag = ShowPDFFragment.newInstance(fragmentID)
                Fragments.Invoice_View_PDF_From_Search  -> frag = ShowPDFFragment.newInstance(fragmentID)
                Fragments.Invoice_View_Invoice_List  -> frag = InvoiceListFragment.newInstance(fragmentID)

                Fragments.NotificationList -> frag = SelectNotificationFragment.newInstance(fragmentID)
                Fragments.NotificationMap -> frag = NotificationMapFragment.newInstance(fragmentID)

                Fragments.GDPR_Fragment -> frag = GDPRFragment.newInstance(fragmentID)

                Fragments.Server_Fragment -> frag = ServerFragment.newInstance(fragmentID)

                Fragments.Notification_Menu -> {
                    frag = NotificationMenuFragment.newInstance(fragmentID)
                }

                Fragments.Barcode_Fragment -> {
                    frag = BarcodeQRFragment.newInstance(fragmentID)
                }

                /*******************************************************************************************
                 * Speeding                                                                                *
                 *******************************************************************************************/

                Fragments.Speeding_Search_Type_Picker -> frag = SpeedTypePickerFragment.newInstance(fragmentID)
                Fragments.Speeding_Date_Picker -> frag = SpeedDatePickerFragment.newInstance(fragmentID)
                Fragments.Speeding_Select_Driver -> frag = SpeedDriverSelectorFragment.newInstance(fragmentID)
                Fragments.Speeding_Breakdown -> frag = SpeedBreakdownFragment.newInstance(fragmentID)
                Fragments.Speeding_Group_Picker_Fragment -> frag = SpeedSelectGroupFragment.newInstance(fragmentID)
                Fragments.Speeding_Individual_Picker_Fragment -> frag = SpeedSelectIndividualsFragment.newInstance(fragmentID)

                Fragments.Speeding_Graph_Fragment -> frag = SpeedingGraphFragment.newInstance(fragmentID)

                else -> frag = NoFragment.newInstance(fragmentID)
            }
        }

        // If frag is still null here, nothing is committed and the trail is left alone.
        frag?.let {

            // No transaction starts while the activity is finishing, and the trail is then left
            // unchanged too. return@let leaves only the let block, so currentFragment below is
            // still updated.
            if(isFinishing) {
                return@let
            }

            // commitAllowingStateLoss lets the replace go through even after the state has been
            // saved; such a change may be missing on restore, and onCreate pops the whole back
            // stack anyway. Back presses do not pop these entries, because onBackPressed navigates
            // through currentPath.
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.content, it, fragmentID.name)
                .addToBackStack(fragmentID.name)
                .commitAllowingStateLoss()

            // The commit above is scheduled rather than run at once, so the trail is updated
            // before the new fragment is attached.
            SortNavigationPath(fragmentID)
        }

        // Set last, after the trail update; SortNavigationPath reads its fragmentID argument
        // rather than this field.
        currentFragment = fragmentID
    }

    /**
     * Example with the trail Login, Main_Menu, Live_Map, Street_View: navigating to Main_Menu
     * finds it second, collects Live_Map and Street_View after it and removes them, leaving Login,
     * Main_Menu. Navigating to ETA would instead append it. The breadcrumbs are then rebuilt from
     * scratch.
     */
    fun SortNavigationPath(fragmentID: Fragments) {
        // Splash adds Login_Fragment to the trail instead of itself and returns before the
        // breadcrumbs are rebuilt. As a result the login screen later finds itself as the only
        // entry, and back there finishes the activity.
        if(fragmentID == Fragments.Splash_Fragment) {
            currentPath.add(FragmentModel(Fragments.Login_Fragment))
            return
        }

        var found = false
        val pathToDelete = ArrayList<FragmentModel>()
        // Every entry after the first match goes into pathToDelete; entries before it and the
        // match itself stay.
        for(frag in currentPath) {
            if(found) {
                pathToDelete.add(frag)
                continue
            }
            if(frag.fragment == fragmentID) {
                found = true
            }
        }

        // A fragment not yet in the path is appended; one already last stays as the only copy.
        if(!found) {
            currentPath.add(FragmentModel(fragmentID))
        }
        else {
            currentPath.removeAll(pathToDelete)
        }

        // All rows are cleared and added again, so numbering restarts at 1. Example: the trail
        // Login, Main_Menu, Driver_Performance_Search_Type_Picker, Driver_Performance_Date_Picker
        // gives one row, "1." with the driver performance string. Login and Main_Menu are
        // excluded, and the last entry is the current screen.
        breadcrumbMenu?.removeAllViews()

        var count = 0
        for(frag in currentPath) {
            if(noBreadcrumbs.contains(frag.fragment)) {
                continue
            }

            //The final fragment in the path gets no breadcrumb
            if(frag == currentPath.last()) {
                continue
            }

            //On the Driver Performance graph the driver selector is left out
            if(fragmentID == Fragments.Driver_Performance_Graph_Fragment && frag.fragment == Fragments.Driver_Performance_Select_Driver) {
                continue
            }

            count ++
            AddBreadcrumb(frag, count)
        }

        if(count > 0) {
            breadcrumbArrow?.visibility = View.VISIBLE
        }else{
            breadcrumbArrow?.visibility = View.INVISIBLE
        }
    }

    /**
     * With two or more entries it navigates to the second-last, which SortNavigationPath then cuts
     * the trail back to. With one entry or none, the login and splash screens close the activity,
     * and any other screen clears Logged_In and goes to login. Example: Login, Main_Menu, Live_Map
     * goes to Main_Menu, then to Login, then finishes; super is not called, so the fragment back
     * stack is not popped here.
     */
    override fun onBackPressed() {
        if(currentPath.size > 1) {
            NavigateToFragment(currentPath[currentPath.size - 2].fragment)
            return
        }

        if(currentFragment == Fragments.Login_Fragment || currentFragment == Fragments.Splash_Fragment) {
            finish()
        }
        else {
            SettingHelper.getInstance().writeBool(SettingsConstants.SettingsKeys.Logged_In, false)
           NavigateToFragment(Fragments.Login_Fragment)
        }
    }

    /**
     * The visibility change is posted with runOnUiThread, which runs it at once on the UI thread
     * and queues it from any other thread. animationView is looked up and given its asset folder
     * only the first time.
     */
    fun startSpinner() {
        if(animationView == null) {
            animationView = findViewById(R.id.spinner_view)
            animationView?.setImageAssetsFolder("images/velsplash/")
        }

        this@KinesisActivity.runOnUiThread(object : Runnable {
            override fun run() {

                animationLayout?.visibility = View.VISIBLE

            }
        })


    }

    /**
     * Uses the same posting rule. NavigateToFragment calls it on every request, so a spinner
     * started on one screen ends when the next navigation is asked for.
     */
    fun stopSpinner() {
        this@KinesisActivity.runOnUiThread(object : Runnable {
            override fun run() {
                animationLayout?.visibility = View.GONE

            }
        })
    }


    /**
     * Resolves the resource and passes the text to the String overload.
     */
    fun AddTitle(title: Int) {
        AddTitle(getString(title))
    }

    /**
     * The title is stored on the trail's last FragmentModel as well as shown in the bar. After
     * Splash that last entry is Login_Fragment.
     */
    fun AddTitle(title: String) {
        try {
            currentPath.last().title = title

            navBarText?.text = title
        }
        catch (e : Exception){
            //An empty path leaves the title unchanged
        }
    }

    /**
     * Maps a screen to its bar title. Screens without a mapping get R.string.blank, which replaces
     * any earlier title.
     */
    fun AddTitle(fragment: Fragments) {
        when (fragment) {
            Fragments.Select_Customer                   -> AddTitle(R.string.text_ab_scf_title)
            Fragments.Main_Menu                         -> AddTitle(R.string.menu_title)
            Fragments.Main_Menu_1                       -> AddTitle(R.string.menu_title)
            Fragments.Main_Menu_2                       -> AddTitle(R.string.menu_title)
            Fragments.Live_Map                          -> AddTitle(R.string.live_map_title)
            Fragments.Street_View                       -> AddTitle(R.string.wrd_streetview)
            Fragments.ETA                               -> AddTitle(R.string.text_ab_ejtf_title)
            Fragments.Driver_Journey_History            -> AddTitle(R.string.individual_journeys_title)
            Fragments.Driver_Full_Journey_History_Map   -> AddTitle(R.string.wrd_map_view)
            Fragments.Driver_Performance_Select_Driver  -> AddTitle(R.string.select_driver)
            Fragments.Contact_Us                        -> AddTitle(R.string.contact_us)
            Fragments.Contact_Us_Menu                   -> AddTitle(R.string.contact_us)
            Fragments.Contacts_1                        -> AddTitle(R.string.contact_us)
            Fragments.Contacts_2                        -> AddTitle(R.string.contact_us)
            Fragments.Live_Map_Options                  -> AddTitle(R.string.text_lmf_options)
            Fragments.GDPR_Fragment                     -> AddTitle(R.string.yourrightsexplained)
            Fragments.Select_Vehicles                   -> AddTitle(R.string.text_ab_svf_title)
            Fragments.Journey_History_Date_Picker_Fragment -> AddTitle(R.string.date_range)
            Fragments.Journey_History_Sort_Picker_Fragment -> AddTitle(R.string.journey_history_title)
            Fragments.Journey_History_Driver_Picker -> AddTitle(R.string.select_driver)
            Fragments.Journey_History_Group_Picker_Fragment -> AddTitle(R.string.select_groups)
            Fragments.Journey_History_Individual_Picker_Fragment -> AddTitle(R.string.select_drivers)
            Fragments.Driver_Performance_Breakdown -> AddTitle(R.string.wrd_detailed_report)
            Fragments.Driver_Performance_Search_Type_Picker -> AddTitle(R.string.wrd_text_driver_performance)
            Fragments.Driver_Performance_Date_Picker -> AddTitle(R.string.date_range)
            Fragments.Driver_Performance_Individual_Picker_Fragment -> AddTitle(R.string.select_drivers)
            Fragments.Driver_Performance_Group_Picker_Fragment -> AddTitle(R.string.select_groups)
            Fragments.Driver_Performance_Graph_Fragment -> AddTitle(R.string.wrd_performance_graph_title)
            Fragments.Driver_Performance_Speed_Selector -> AddTitle(R.string.score_details)
            Fragments.Driver_Performance_Speed_Excess_Selector -> AddTitle(R.string.event_severity)
            Fragments.Driver_Performance_Event_Selector -> AddTitle(R.string.event_severity)
            Fragments.Vehicle_Performance -> AddTitle(R.string.wrd_text_vehicle_performance)
            Fragments.Vehicle_Performance_Detail -> AddTitle(R.string.wrd_text_vehicle_performance)
            Fragments.Vehicle_Performance_Group_Picker_Fragment -> AddTitle(R.string.select_vehicle_group)
            Fragments.Vehicle_Performance_Date_Picker_Fragment -> AddTitle(R.string.date_range)
            Fragments.Vehicle_Performance_Sort_Picker_Fragment -> AddTitle(R.string.wrd_text_vehicle_performance)
            Fragments.Vehicle_Performance_Vehicle_Picker_Fragment -> AddTitle(R.string.select_individual_vehicles)
            Fragments.Invoice_View_Latest_Invoices              -> AddTitle(R.string.selectinvoice)
            Fragments.Invoice_Search_Invoices                   -> AddTitle(R.string.searchinvoices)
            Fragments.Invoice_Search_By_Amount                  -> AddTitle(R.string.invoiceamount)
            Fragments.Invoice_Search_By_Date_Range              -> AddTitle(R.string.date_range)
            Fragments.Invoice_Search_By_Invoice_Number          -> AddTitle(R.string.invoicenumber)
            Fragments.Invoice_Search_By_Month                   -> AddTitle(R.string.invoicemonth)
            Fragments.Invoice_View_PDF                          -> AddTitle(R.string.invoicepdf)
            Fragments.Invoice_View_PDF_From_Search              -> AddTitle(R.string.invoicepdf)
            Fragments.Invoice_View_Invoice_List                  -> AddTitle(R.string.selectinvoice)
            Fragments.Invoice_Tiles                             -> AddTitle(R.string.invoice_title)

            Fragments.Server_Fragment                           -> AddTitle(R.string.select_server)
            Fragments.Notification_Menu -> AddTitle(R.string.notification_menu_title)

            //Unknown notification types leave the title unchanged
            Fragments.NotificationList -> {
                when (NotificationHelper.getInstance().selectedNotificationType) {
                    1 -> AddTitle(R.string.speeding_alerts_title)
                    2 -> AddTitle(R.string.idle_alerts_title)
                    3 -> AddTitle(R.string.ooh_alerts_title)
                    4 -> AddTitle(R.string.power_alerts_title)
                    6 -> AddTitle(R.string.geo_alerts_title)
                    14 -> AddTitle(R.string.mileage_alerts_title)
                }
            }


            /*******************************************************************************************
             * Speeding                                                                                *
             *******************************************************************************************/

            Fragments.Speeding_Search_Type_Picker -> AddTitle(R.string.speeding_events_short)

            //A specific date range
            Fragments.Speeding_Date_Picker -> AddTitle(R.string.date_range)

            Fragments.Speeding_Select_Driver -> AddTitle(R.string.text_lmf_select_vehicle)

            //All groups
            Fragments.Speeding_Group_Picker_Fragment -> AddTitle(R.string.select_groups)

            Fragments.Speeding_Individual_Picker_Fragment -> AddTitle(R.string.text_ab_svf_title)

            //Driver Performance
            Fragments.Driver_Performance_Marketing_Page -> AddTitle(R.string.wrd_text_driver_performance)

            //Speeding Graph
            Fragments.Speeding_Graph_Fragment -> AddTitle(R.string.wrd_performance_graph_title)


            else -> AddTitle(R.string.blank)


        }
    }

    /**
     * Resets the bar to its defaults first: the bar, both buttons and both icons visible, texts
     * and badge hidden, home and back-arrow images. It then applies the changes for the given
     * screen and finally sets the title. Because of that reset, changes made for one screen never
     * carry over to the next call. It does not navigate.
     */
    fun SetNavigation(fragmentID: Fragments) {
        log.Log("Setting Navigation for ${fragmentID.name}")

        navBar?.visibility = View.VISIBLE

        leftNavBarButton?.visibility = View.VISIBLE
        rightNavBarButton?.visibility = View.VISIBLE

        leftNavBarText?.visibility = View.GONE
        rightNavBarText?.visibility = View.GONE

        leftNavBarImage?.visibility = View.VISIBLE
        rightNavBarImage?.visibility = View.VISIBLE

        badge?.visibility = View.GONE

        rightNavBarImage?.setImageResource(R.drawable.home_button)
        leftNavBarImage?.setImageResource(R.drawable.navarrow)

        // The splash, login, server, NPS and onboarding screens hide the whole bar; AddTitle below
        // still writes the title.
        when (fragmentID) {
            Fragments.Splash_Fragment                   -> navBar?.visibility = View.GONE
            Fragments.Login_Fragment                    -> navBar?.visibility = View.GONE
            Fragments.Server_Fragment                   -> navBar?.visibility = View.GONE
            Fragments.NPS_Fragment -> navBar?.visibility = View.GONE
            Fragments.OnBoarding                        -> navBar?.visibility = View.GONE

            // The left icon becomes a log-out image only when the Single_Customer setting is true.
            // The home button is hidden with INVISIBLE, so it keeps its space in the layout.
            Fragments.Main_Menu, Fragments.Main_Menu_1, Fragments.Main_Menu_2  -> {
                if (SettingHelper.getInstance().readBoolean(SettingsConstants.SettingsKeys.Single_Customer)) {
                    leftNavBarImage?.setImageResource(R.drawable.log_out)
                }

                rightNavBarButton?.visibility = View.INVISIBLE
            }
            // The close icon on the right leads to login through RightButtonPressed, and the left
            // button is hidden.
            Fragments.GDPR_Fragment                      -> {
                rightNavBarImage?.setImageResource(R.drawable.obclose)
                leftNavBarButton?.visibility = View.INVISIBLE
            }

            Fragments.Select_Customer                 -> {
                rightNavBarButton?.visibility = View.INVISIBLE
                leftNavBarImage?.setImageResource(R.drawable.log_out)
            }

            else                                     -> {

            }
        }

        AddTitle(fragmentID)

    }

    /**
     * Acts only on a granted camera request, and only while the barcode screen is current. That
     * fragment, found by its enum-name tag, is then told to set up again. Denials and other
     * request codes do nothing here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if(requestCode == Constants.REQUEST_CAMERA_ACCESS && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(currentFragment == Fragments.Barcode_Fragment) {
                val frag = supportFragmentManager.findFragmentByTag(currentFragment.name)
                (frag as BarcodeQRFragment).forceSetup()
            }

        }
    }


}
