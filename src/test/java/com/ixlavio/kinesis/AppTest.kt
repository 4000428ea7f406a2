package com.ixlavio.kinesis

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment
import com.ixlavio.kinesis.communications.URLConstructor
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.database.entities.Customer
import com.ixlavio.kinesis.server.KinesisServer
import com.ixlavio.kinesis.views.activities.KinesisActivity
import com.ixlavio.kinesis.views.fragments.MarketingFragment
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.Calendar

/**
 * Drives KinesisActivity as the host starts it, against the backend replacement on a loopback port.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var controller: ActivityController<KinesisActivity>
    val activity: KinesisActivity get() = controller.get()

    @Before
    fun launch() {
        // Port 0 lets the system pick a free port, so the URL is read back from the server below.
        KinesisServer.start(0)
        // setup() takes the activity through create, start and resume, as the system would.
        controller = Robolectric.buildActivity(KinesisActivity::class.java).setup()
        URLConstructor.constructor.updateServer(KinesisServer.url())
        // Marketing content is fetched from the same local server.
        MarketingFragment.cmsHost = KinesisServer.host()
    }

    @After
    fun stopServer() = KinesisServer.stop()

    /** Runs the main looper, time moving on, until the condition holds (replies arrive on other threads). */
    fun waitFor(what: String, condition: () -> Boolean) {
        // Each of the 400 rounds gives 50 ms of looper time plus a 10 ms real sleep. That is 20 s
        // of looper time and at least 4 s of real time before failing.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    fun waitForScreen(screen: Fragments) = waitFor(screen.name) {
        // The screen id can change before the fragment has its view, so both are checked.
        activity.currentFragment == screen && fragment()?.view != null
    }

    fun fragment(): Fragment? = activity.supportFragmentManager.findFragmentByTag(activity.currentFragment.name)

    /**
     * Views outside the fragment, such as the nav bar, are found on the activity. requireView
     * throws if the fragment has no view.
     */
    fun <T : View> view(id: Int): T = fragment()!!.requireView().findViewById<T>(id) ?: activity.findViewById(id)

    fun click(id: Int) {
        view<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    fun text(id: Int) = view<TextView>(id).text.toString()

    /** Each row of the list as its views' texts (ids), joined by spaces. */
    fun rows(list: ListView, vararg ids: Int) = (0 until (list.adapter?.count ?: 0)).map { i ->
        val row = list.adapter.getView(i, null, list)
        // Rows are fresh views from the adapter, not the ones on screen, so rows scrolled off are
        // included too.
        ids.joinToString(" ") { row.findViewById<TextView>(it).text }
    }

    /** Taps the list's row as a finger does. */
    fun tapRow(list: ListView, row: Int) {
        list.performItemClick(list.adapter.getView(row, null, list), row, row.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** On the customer list: taps the customer (id) and waits for the main menu. */
    fun chooseCustomer(id: String) {
        val list = view<ListView>(android.R.id.list)
        waitFor("customers") { (list.adapter?.count ?: 0) > 0 }
        // first throws if no customer has the id.
        tapRow(list, (0 until list.count).first { (list.adapter.getItem(it) as Customer).customer_id == id })
        waitForScreen(Fragments.Main_Menu)
    }

    /** Opens the calendar from the field (id) and picks the day so many days ago, as its Done does. */
    fun pickDay(id: Int, daysAgo: Int) {
        click(id)
        // Calendar.MONTH is 0-based and is passed on as Calendar gives it.
        val c = Calendar.getInstance().apply { add(Calendar.DATE, -daysAgo) }
        (fragment() as CalendarDatePickerDialogFragment.OnDateSetListener).onDateSet(null, c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
        (activity.supportFragmentManager.findFragmentByTag("A") as DialogFragment).dismiss()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun title() = activity.findViewById<TextView>(R.id.nav_bar_text).text.toString()

    fun open(screen: Fragments) {
        activity.NavigateToFragment(screen)
        waitForScreen(screen)
    }

    /** Logs in from the Login screen and waits for the screen the login leads to. */
    fun login(user: String = "single", password: String = "$user-pass", then: Fragments = Fragments.Main_Menu) {
        waitForScreen(Fragments.Login_Fragment)
        type(R.id.username, user)
        type(R.id.password, password)
        click(R.id.login_button)
        waitForScreen(then)
    }
}
