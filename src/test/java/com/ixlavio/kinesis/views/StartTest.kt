/*
 * Robolectric tests that drive the app's start-up and main menu through KinesisActivity: splash,
 * login, the GDPR and server screens, customer choice, menu tiles, the notification badge,
 * onboarding, and back, home and breadcrumb navigation. Steps use AppTest's helpers (login, click,
 * type, open, waitForScreen). Results are read back from the activity's current fragment, the
 * shown views, the latest alert dialog and SettingHelper. Menu tiles sit on child fragments named
 * Main_Menu_1 and Main_Menu_2, so each tile lookup first waits for that page to have a view.
 */
package com.ixlavio.kinesis.views

import android.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.ListFragment
import com.ixlavio.kinesis.AppTest
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.communications.URLConstructor
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.SettingsConstants.SettingsKeys
import com.ixlavio.kinesis.helperclasses.NotificationHelper
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.views.activities.KinesisActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer

class StartTest : AppTest() {
    /**
     * Robolectric keeps the most recently shown dialog here, so a caller can compare instances to
     * tell a new alert from one that was already open.
     */
    private fun alert(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()
    /**
     * A null dialog gives a null message, so comparing it with an expected string fails the
     * assertion instead of throwing.
     */
    private fun message(d: AlertDialog?) = d?.let { shadowOf(it).message.toString() }
    private fun str(id: Int) = activity.getString(id)

    private fun page(n: Int): View {
        // The lambda queries the child fragments again on every call, so waitFor sees pages added
        // after page() starts. Only pages with an inflated view count, because the caller searches
        // that view.
        val pages = { fragment()!!.childFragmentManager.fragments.filter { (it as BaseFragment).fragmentID.name == "Main_Menu_$n" && it.view != null } }
        waitFor("menu page $n") { pages().isNotEmpty() }
        return pages().first().requireView()
    }

    /**
     * Tiles are found only inside page n, so a tile on the other menu page is not found by this
     * call.
     */
    private fun tile(n: Int, id: Int) = page(n).findViewById<View>(id).performClick()
    /**
     * Gives the drawable resource the tile icon was created from, which tells a lock icon from the
     * normal one.
     */
    private fun icon(id: Int) = shadowOf(page(1).findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun splashShowsVersionThenAutoLogsInOnceLoggedIn() {
        // Logs in first so that a stored session exists, then tears the activity down and builds a
        // fresh one.
        login()
        controller.pause().stop().destroy()
        // With choreographer frames paused, the rebuilt activity can be checked while it is still
        // on the splash screen. It then reaches Main_Menu with no second login.
        ShadowChoreographer.setPaused(true)
        controller = Robolectric.buildActivity(KinesisActivity::class.java).setup()
        assertEquals(Fragments.Splash_Fragment, activity.currentFragment)
        assertEquals("Version:1.0", text(R.id.version))
        waitForScreen(Fragments.Main_Menu)
    }

    @Test
    fun backOnLoginClosesTheApp() {
        waitForScreen(Fragments.Login_Fragment)
        // Back on the login screen is expected to finish the activity rather than open another
        // screen.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loginRoutesByCustomerCountAndAlertsOnBadInput() {
        login()
        click(R.id.left_nav_button)
        waitForScreen(Fragments.Login_Fragment)
        type(R.id.username, "single")
        type(R.id.password, "")
        click(R.id.login_button)
        // The first alert is kept so the next check can wait for a different dialog instance.
        val empty = alert()
        assertEquals(str(R.string.error_username_password_incorrect), message(empty))
        type(R.id.password, "wrong")
        click(R.id.login_button)
        // Both alerts carry the same message, so the wait compares dialog identity to prove a
        // second alert was raised.
        waitFor("wrong password alert") { alert() !== empty }
        assertEquals(str(R.string.error_username_password_incorrect), message(alert()))
        // A user with several customers is expected to land on Select_Customer rather than the
        // menu.
        login("multi", then = Fragments.Select_Customer)
    }

    @Test
    fun gdprAndServerScreensReturnToLogin() {
        waitForScreen(Fragments.Login_Fragment)
        click(R.id.gdpr_button)
        waitForScreen(Fragments.GDPR_Fragment)
        assertEquals(str(R.string.yourrightsexplained), title())
        click(R.id.right_nav_button)
        waitForScreen(Fragments.Login_Fragment)
        // The current server is saved so the test can check that cancel leaves it unchanged and
        // can restore it at the end.
        val address = URLConstructor.constructor.ServerString()
        click(R.id.logo_button)
        waitForScreen(Fragments.Server_Fragment)
        assertEquals(address, text(R.id.freetext_server))
        click(R.id.button_dev_server)
        click(R.id.button_cancel_server)
        waitForScreen(Fragments.Login_Fragment)
        // Choosing the dev server and then cancelling must not change the stored address.
        assertEquals(address, URLConstructor.constructor.ServerString())
        click(R.id.logo_button)
        waitForScreen(Fragments.Server_Fragment)
        click(R.id.button_live_server)
        click(R.id.button_update_server)
        waitForScreen(Fragments.Login_Fragment)
        // Update stores the server_live string under SettingsKeys.Server.
        assertEquals(str(R.string.server_live), SettingHelper.getInstance().readString(SettingsKeys.Server))
        click(R.id.logo_button)
        waitForScreen(Fragments.Server_Fragment)
        // Typing the saved address back and logging in checks that the restored server works.
        type(R.id.freetext_server, address)
        click(R.id.button_update_server)
        login()
    }

    @Test
    fun selectCustomerMakesChoiceCurrentAndLogsOut() {
        login("multi", then = Fragments.Select_Customer)
        val list = (fragment() as ListFragment).listView
        waitFor("customers") { list.adapter?.count == 3 }
        // Rows are compared as a set, and the tap below uses the name's index, so row order does
        // not matter.
        val names = rows(list, R.id.text_scf_customer)
        assertEquals(setOf("Northway Haulage", "Dale Fuel Cards", "Atom Couriers"), names.toSet())
        tapRow(list, names.indexOf("Atom Couriers"))
        waitForScreen(Fragments.Main_Menu)
        // Choosing Atom Couriers is expected to store C300 as the current customer.
        assertEquals("C300", SettingHelper.getInstance().readString(SettingsKeys.Customer_ID))
        tile(1, R.id.main_menu_driver_performance)
        waitForScreen(Fragments.Driver_Performance_Marketing_Page)
        open(Fragments.Main_Menu)
        // From the menu, left nav returns a multi-customer user to Select_Customer, and a second
        // press logs out to Login_Fragment.
        click(R.id.left_nav_button)
        waitForScreen(Fragments.Select_Customer)
        click(R.id.left_nav_button)
        waitForScreen(Fragments.Login_Fragment)
    }

    @Test
    fun mainMenuTilesFollowPermissionsAndOpenTheirScreens() {
        login()
        assertEquals(R.drawable.menu_livemap, icon(R.id.live_map_button))
        // Each entry is (menu page to tile id) to the screen that tile should open. After each
        // screen the test opens Main_Menu directly rather than pressing back.
        listOf(
            1 to R.id.main_menu_live_map to Fragments.Live_Map,
            1 to R.id.main_menu_journey_history to Fragments.Journey_History_Sort_Picker_Fragment,
            1 to R.id.main_menu_driver_performance to Fragments.Driver_Performance_Search_Type_Picker,
            1 to R.id.main_menu_notifications to Fragments.Notification_Menu,
            1 to R.id.main_menu_vehicle_performance to Fragments.Vehicle_Performance_Sort_Picker_Fragment,
            1 to R.id.main_menu_speeding to Fragments.Speeding_Search_Type_Picker,
            2 to R.id.main_menu_invoices to Fragments.Invoice_Tiles,
            2 to R.id.main_menu_contact_us to Fragments.Contact_Us_Menu,
            2 to R.id.main_menu_scanner to Fragments.Barcode_Fragment,
        ).forEach { (tile, screen) ->
            tile(tile.first, tile.second)
            waitForScreen(screen)
            open(Fragments.Main_Menu)
        }
        // Left nav logs out, so the next login can switch to the limited user.
        click(R.id.left_nav_button)
        login("limited")
        // Tiles this user may not use show the lock drawable, and clicking them must leave
        // Main_Menu current.
        assertEquals(R.drawable.lock, icon(R.id.live_map_button))
        assertEquals(R.drawable.lock, icon(R.id.dp_button))
        assertEquals(R.drawable.menu_jhistory, icon(R.id.jh_button))
        tile(1, R.id.main_menu_live_map)
        tile(1, R.id.main_menu_driver_performance)
        assertEquals(Fragments.Main_Menu, activity.currentFragment)
    }

    @Test
    fun notificationBadgeShowsUnreadCount() {
        login()
        // Notification type 1 is chosen before the list opens. The wait on the database makes sure
        // notifications are stored before the badge is read.
        NotificationHelper.getInstance().selectedNotificationType = 1
        open(Fragments.NotificationList)
        waitFor("notifications stored") { KinesisActivity.database!!.notificationDao().getAllNotifications().isNotEmpty() }
        open(Fragments.Main_Menu)
        val badge = page(1).findViewById<TextView>(R.id.main_notification_badge)
        waitFor("badge") { badge.visibility == View.VISIBLE }
        // Six is the unread count the test data is expected to produce.
        assertEquals("6", badge.text.toString())
    }

    @Test
    fun onboardingPagesSlidesAndClosesToMenu() {
        login()
        tile(2, R.id.main_menu_info)
        waitForScreen(Fragments.OnBoarding)
        val flipper = view<ViewFlipper>(R.id.view_flipper)
        // The flipper starts at child 0, so three right-arrow clicks show child 3 and one
        // left-arrow click shows child 2.
        assertEquals(5, flipper.childCount)
        repeat(3) { click(R.id.help_right_arrow) }
        assertEquals(3, flipper.displayedChild)
        click(R.id.help_left_arrow)
        assertEquals(2, flipper.displayedChild)
        click(R.id.help_close)
        waitForScreen(Fragments.Main_Menu)
    }

    @Test
    fun navigationBackHomeBreadcrumbsAndSessionExpiry() {
        login()
        tile(1, R.id.main_menu_journey_history)
        waitForScreen(Fragments.Journey_History_Sort_Picker_Fragment)
        // The date picker is opened on top of the sort picker, so the breadcrumb menu should hold
        // exactly one earlier step.
        open(Fragments.Journey_History_Date_Picker_Fragment)
        click(R.id.breadcrumb_button)
        val menu = activity.findViewById<LinearLayout>(R.id.breadcrumb_menu)
        assertEquals(1, menu.childCount)
        // Breadcrumb entries are numbered from 1 and titled with the journey history title.
        assertEquals("1. " + str(R.string.journey_history_title), menu.getChildAt(0).findViewById<TextView>(R.id.breadcrumb_title).text.toString())
        menu.getChildAt(0).performClick()
        waitForScreen(Fragments.Journey_History_Sort_Picker_Fragment)
        // Choosing a breadcrumb returns to its screen and hides the breadcrumb menu.
        assertEquals(View.GONE, menu.visibility)
        open(Fragments.Journey_History_Date_Picker_Fragment)
        // Left nav steps back one screen at a time: date picker, then sort picker, then menu.
        click(R.id.left_nav_button)
        waitForScreen(Fragments.Journey_History_Sort_Picker_Fragment)
        click(R.id.left_nav_button)
        waitForScreen(Fragments.Main_Menu)
        tile(1, R.id.main_menu_speeding)
        waitForScreen(Fragments.Speeding_Search_Type_Picker)
        // On the speeding picker, right nav goes straight home to Main_Menu.
        click(R.id.right_nav_button)
        waitForScreen(Fragments.Main_Menu)
        // A token reading "Token expired" makes the next live-map request send the user back to
        // login with the session-expired alert.
        URLConstructor.constructor.setUserToken("Token expired")
        tile(1, R.id.main_menu_live_map)
        waitForScreen(Fragments.Login_Fragment)
        waitFor("session expired alert") { message(alert()) == str(R.string.session_expired) }
    }
}
