/*
 * Tests alert notifications across the menu tiles, the paged alert list, the alert map, stored
 * read state and push messages. Tile values are found by walking the view tree for
 * KinesisMenuButton. List rows are read as NotificationEntry items straight from the adapter, so
 * the checks cover data and sort order rather than rendered text. The push tests post messages
 * through a created FCMService, send the content intent of the one notification posted and launch
 * KinesisActivity with the resulting intent. The last test counts recorded requests carrying
 * push_token across menu visits.
 */
package com.ixlavio.kinesis.views

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import com.ixlavio.kinesis.AppTest
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.customcomponents.KinesisMenuButton
import com.ixlavio.kinesis.database.entities.NotificationEntry
import com.ixlavio.kinesis.helperclasses.NotificationHelper
import com.ixlavio.kinesis.models.notifications.*
import com.ixlavio.kinesis.server.KinesisServer
import com.ixlavio.kinesis.services.FCMService
import com.ixlavio.kinesis.views.activities.KinesisActivity
import com.ixlavio.kinesis.views.fragments.NotificationMapFragment
import com.ixlavio.kinesis.views.fragments.SelectNotificationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class NotificationsTest : AppTest() {
    /**
     * Depth-first walk: a KinesisMenuButton is returned whole without searching its children, and
     * views that are not ViewGroups add nothing.
     */
    private fun tiles(v: View = fragment()!!.requireView()): List<KinesisMenuButton> =
        if (v is KinesisMenuButton) listOf(v) else (0 until ((v as? ViewGroup)?.childCount ?: 0)).flatMap { tiles((v as ViewGroup).getChildAt(it)) }

    private val list get() = fragment() as SelectNotificationFragment
    /**
     * Reads items from listAdapter, so the result follows the current sort and search filter.
     */
    private fun alerts() = (0 until list.listAdapter!!.count).map { list.listAdapter!!.getItem(it) as NotificationEntry }

    private fun openList(type: Int) {
        // The list screen takes its alert type from the shared helper, so the type must be set
        // before the screen opens. In these tests 1 gives speeding alerts and 14 gives mileage
        // alerts.
        NotificationHelper.getInstance().selectedNotificationType = type
        open(Fragments.NotificationList)
    }

    /**
     * The condition selects the last loaded row on every check and succeeds only once the fragment
     * reports endOfFile.
     */
    private fun loadAll() = waitFor("last page") { list.listView.setSelection(list.listView.count - 1); list.endOfFile }

    @Test
    fun menuTilesShowUnreadCountsAndOpenTheList() {
        login()
        click(R.id.main_menu_notifications)
        waitForScreen(Fragments.Notification_Menu)
        val want = mapOf("Speeding alerts" to "6", "Idle alerts" to "2", "Out of hours alerts" to "1", "Power alerts" to "2",
            "Geofence alerts" to "1", "Mileage alerts" to "3")
        // Compares the whole map of tiles to badges, so an extra or missing tile fails too.
        waitFor("unread counts") { tiles().associate { it.buttonText.text.toString() to it.badge.text.toString() } == want }
        tiles().first { it.buttonText.text == "Idle alerts" }.performClick()
        waitForScreen(Fragments.NotificationList)
        assertEquals("Idle alerts", title())
        waitFor("idle alerts") { alerts().size == 4 && alerts().all { it.alertType == 2 } }
    }

    @Test
    fun listPagesSortsSearchesAndTapOpensTheMap() {
        login()
        openList(1)
        loadAll()
        waitFor("all 25 alerts") { alerts().size == 25 }
        // The first tap sorts speed ascending and the second descending. The date toggle then
        // sorts by timestamp ascending.
        click(R.id.speed_filter_toggle_speeding)
        assertEquals(alerts().map { it.speed }.sorted(), alerts().map { it.speed })
        click(R.id.speed_filter_toggle_speeding)
        assertEquals(alerts().map { it.speed }.sortedDescending(), alerts().map { it.speed })
        click(R.id.date_filter_toggle_speeding)
        assertEquals(alerts().map { it.timestamp }.sorted(), alerts().map { it.timestamp })
        // A search that matches nothing empties the list, while a lowercase registration search
        // keeps all 25.
        list.mSearchText.setQuery("zzz", false)
        assertEquals(0, alerts().size)
        list.mSearchText.setQuery("nw20", false)
        assertEquals(25, alerts().size)
        // Picks an unread alert with no stored address, so the map has to look the address up.
        // Afterwards the main menu badge reads 5.
        val row = alerts().indexOfFirst { it.address == "" && !it.isRead }
        val alert = alerts()[row]
        tapRow(list.listView, row)
        waitForScreen(Fragments.NotificationMap)
        assertEquals("Speeding alert", title())
        assertEquals("Speeding", text(R.id.notification_header))
        assertEquals("Ben Carter - NW20 DEF", text(R.id.notification_device))
        waitFor("address") { text(R.id.notification_location) == "Hall Ings, Bradford, BD1 5SH, United Kingdom" }
        // The single map pin sits at the alert's stored coordinates.
        val pin = (fragment() as NotificationMapFragment).mapView!!.markers.single().position
        assertEquals(alert.latitude to alert.longitude, pin.latitude to pin.longitude)
        open(Fragments.Main_Menu)
        waitFor("badge") { text(R.id.main_notification_badge) == "5" && view<View>(R.id.main_notification_badge).visibility == View.VISIBLE }
    }

    @Test
    fun mileageListSortsByMileageAndTapOnlyMarksRead() {
        login()
        openList(14)
        waitFor("mileage alerts") { alerts().size == 3 }
        click(R.id.mileage_filter_toggle_mileage)
        assertEquals(alerts().map { it.odometerValue }.sorted(), alerts().map { it.odometerValue })
        // Keeps the tapped instance so the wait can tell a reloaded, read entry (a different
        // object) from the same one.
        val tapped = alerts()[0]
        val id = tapped.notificationId
        // For mileage alerts a tap stays on the list and keeps the sort.
        tapRow(list.listView, 0)
        waitFor("stored as read") { alerts().first { it.notificationId == id }.let { it.isRead && it !== tapped } }
        assertEquals(Fragments.NotificationList, activity.currentFragment)
        assertEquals(alerts().map { it.odometerValue }.sorted(), alerts().map { it.odometerValue })
        // Processing a server copy of the same id, which is not marked read, must leave the stored
        // read flag set.
        val unread = NotificationModel(id, data = NotificationDataModel(NotificationAlertModel(14)))
        BaseNotificationModel(BaseNotificationCollectionModel(arrayListOf(unread))).process()
        assertTrue(KinesisActivity.database!!.notificationDao().findNotificationByID(id)!!.isRead)
    }

    /** Delivers the messages, then taps the one notification shown. */
    private fun push(vararg messages: Map<String, String>): Intent {
        // The service is created directly and each message goes to onMessageReceived. single()
        // requires exactly one posted notification, even when several messages are delivered.
        val service = Robolectric.buildService(FCMService::class.java).create().get()
        messages.forEach { service.onMessageReceived(RemoteMessage("kinesis", it, RemoteMessage.Notification("Speeding", "NW20 DEF"))) }
        val nm = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(nm).allNotifications.single().contentIntent.send()
        return shadowOf(service.application).nextStartedActivity
    }

    private fun launch(intent: Intent) {
        // Replaces the test's activity controller with a new activity started from the given
        // intent.
        controller = Robolectric.buildActivity(KinesisActivity::class.java, intent).setup()
    }

    @Test
    fun pushMessageOpensItsAlertOnceAUserIsStored() {
        val alert = mapOf("type" to "1", "latitude" to "53.795", "longitude" to "-1.7594", "speed" to "50", "speedThreshold" to "40",
            "notificationId" to "N-push", "driverName" to "Ben Carter", "vehicleRegistration" to "NW20 DEF", "serviceId" to "S1002",
            "createdAt" to "2024-05-01 10:00:00", "speedUnit" to "mph")
        // The first launch happens before any login. Only after login does relaunching the same
        // intent open the alert map.
        val intent = push(alert)
        launch(intent)
        login()
        launch(intent)
        waitForScreen(Fragments.NotificationMap)
        // The breadcrumbs list the screens the push skipped: the notifications menu and the
        // speeding list.
        val crumbs = activity.findViewById<ViewGroup>(R.id.breadcrumb_menu)
        assertEquals(listOf("1. Notifications", "2. Speeding alerts"),
            (0 until crumbs.childCount).map { crumbs.getChildAt(it).findViewById<TextView>(R.id.breadcrumb_title).text.toString() })
        assertEquals("Ben Carter - NW20 DEF", text(R.id.notification_device))
        waitFor("address") { text(R.id.notification_location).startsWith("Hall Ings") }
        // With two messages, the one notification opens the list of the last message's type rather
        // than an alert map.
        launch(push(alert + ("type" to "2"), alert + ("type" to "14")))
        waitForScreen(Fragments.NotificationList)
        assertEquals("Mileage alerts", title())
    }

    @Test
    fun pushTokenIsSentOnce() {
        login()
        val token = FirebaseInstanceId.getInstance().instanceId.result.token
        // Filters the recorded requests on each call, so a later send would show up in the final
        // count.
        val sent = { KinesisServer.received().filter { it.has("push_token") } }
        waitFor("token sent") { sent().isNotEmpty() }
        assertEquals(token, sent().single().get("push_token").asString)
        // Leaves the notifications menu and comes back through the main menu, waiting for each
        // screen, before checking that no second token was sent.
        open(Fragments.Notification_Menu)
        open(Fragments.Main_Menu)
        waitFor("menu page") { activity.findViewById<View?>(R.id.main_notification_badge) != null }
        open(Fragments.Notification_Menu)
        waitFor("counts") { tiles().any { it.badge.text == "6" } }
        assertEquals(1, sent().size)
    }
}
