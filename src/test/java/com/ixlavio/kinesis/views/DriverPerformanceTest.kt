/*
 * Covers the driver-performance screens after the main menu. These include the marketing page for
 * a customer without the feature, the driver list with its scores and search, the date presets,
 * the group and individual pickers, the score graph and the driver summary. drivers() and scores()
 * read two text columns of the same list rows in display order, so index i in both refers to one
 * row. contacts() narrows the recorded server requests to those carrying feedback_id. Each
 * assertion follows a waitFor or a screen wait, because lists and scores load asynchronously.
 */
package com.ixlavio.kinesis.views

import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SearchView
import android.widget.TextView
import com.ixlavio.kinesis.AppTest
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.animations.AnimatedCircle
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.customcomponents.ComboEditBox
import com.ixlavio.kinesis.helperclasses.DriverPerformanceHelper
import com.ixlavio.kinesis.server.KinesisServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class DriverPerformanceTest : AppTest() {
    private fun list(id: Int = android.R.id.list) = view<ListView>(id)
    private fun drivers() = rows(list(R.id.driver_performance_driver_list), R.id.driver_select_text_2)
    private fun scores() = rows(list(R.id.driver_performance_driver_list), R.id.driver_select_text_1)
    /**
     * Keeps the recorded request bodies that contain a feedback_id key; the marketing test treats
     * these as contact submissions.
     */
    private fun contacts() = KinesisServer.received().filter { it.has("feedback_id") }
    private fun alert() = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message.toString() }

    @Test
    fun atomCustomerGetsMarketingPageAndContactForm() {
        login("multi", then = Fragments.Select_Customer)
        chooseCustomer("C300")
        click(R.id.main_menu_driver_performance)
        waitForScreen(Fragments.Driver_Performance_Marketing_Page)
        waitFor("page") { text(R.id.marketing_title) == "Driver performance for your whole fleet" }
        assertTrue(text(R.id.marketing_body).contains("brakes, accelerates and corners"))
        // Takes the inner edit fields of the three ComboEditBoxes. The email is already filled
        // from the logged-in account.
        val (name, email, phone) = listOf(R.id.text_cuf_name, R.id.text_cuf_email, R.id.text_cuf_phone).map { view<ComboEditBox>(it).edit }
        assertEquals("mia.multi@dale.test", email.text.toString())
        name.setText("")
        click(R.id.marketing_submit)
        // compoundDrawables[2] is the right-hand drawable, which these fields use as an error
        // marker. Non-null means the field is flagged.
        assertNotNull(name.compoundDrawables[2])
        name.setText("Mia Multi")
        email.setText("mia@")
        click(R.id.marketing_submit)
        // Correcting the name clears its marker, and the bad email is now the field that is
        // flagged.
        assertNull(name.compoundDrawables[2])
        assertNotNull(email.compoundDrawables[2])
        email.setText("mia.multi@dale.test")
        phone.setText("12")
        click(R.id.marketing_submit)
        waitFor("phone error") { phone.compoundDrawables[2] != null && phone.isEnabled }
        // The two-digit phone is flagged, and no contact request has been recorded by the time the
        // field is enabled again.
        assertTrue(contacts().isEmpty())
        phone.setText("01130000300")
        click(R.id.marketing_submit)
        waitFor("thanks") { alert() == activity.getString(R.string.yourrequest) }
        // single() checks that exactly one submission was recorded, the one with the valid number.
        assertEquals(listOf("C300", "Mia Multi", "mia.multi@dale.test", "01130000300"),
            listOf("customer_surr_id", "name", "email_address", "contact_number").map { contacts().single()[it].asString })
    }

    @Test
    fun allDriversListedWorstFirstWithSearch() {
        login()
        pickDrivers(R.id.type_picker_all, Fragments.Driver_Performance_Date_Picker)
        searchDrivers()
        assertEquals(listOf("Alice Brown", "Ben Carter", "Chloe Davies", "Dan Evans", ""), drivers())
        // Rows are sorted by score from lowest to highest. The row with an empty name scores 100
        // and comes last.
        assertEquals(listOf("95", "98", "99", "99", "100"), scores())
        view<SearchView>(R.id.standard_search_box).setQuery("NW21", false)
        // The query matches a row whose shown name does not contain it, so the search looks at
        // more than the displayed name.
        assertEquals(listOf("Chloe Davies"), drivers())
        tapRow(list(R.id.driver_performance_driver_list), 0)
        waitForScreen(Fragments.Driver_Performance)
        assertEquals("Chloe Davies", title())
        waitFor("company score") { text(R.id.companyScore).isNotEmpty() }
    }

    @Test
    fun datesChooseThePresetOrASpecificRange() {
        login()
        pickDrivers(R.id.type_picker_all, Fragments.Driver_Performance_Date_Picker)
        searchDrivers(R.string.wrd_previous7days_label)
        assertEquals(listOf("Alice Brown", "Ben Carter", "Chloe Davies", "Dan Evans", ""), drivers())
        // The seven-day preset gives lower scores than today but keeps the same row order.
        assertEquals(listOf("85", "89", "94", "97", "100"), scores())
        activity.onBackPressed()
        waitForScreen(Fragments.Driver_Performance_Date_Picker)
        click(R.id.specific_date_select)
        waitForScreen(Fragments.Driver_Performance_Select_Driver)
        waitFor("today's drivers") { scores() == listOf("95", "98", "99", "99", "100") }
    }

    @Test
    fun listNeverShowsAnotherSearchsDrivers() {
        login()
        click(R.id.main_menu_speeding)
        waitForScreen(Fragments.Speeding_Search_Type_Picker)
        click(R.id.type_picker_all)
        waitForScreen(Fragments.Speeding_Date_Picker)
        click(R.id.date_go)
        // Waits until the speeding search has stored its result in the DriverPerformanceHelper
        // singleton. That stored result is the shared state the rest of this test guards against.
        waitFor("speeding drivers") { DriverPerformanceHelper.instance.currentDriverPerformance != null }
        open(Fragments.Main_Menu)
        pickDrivers(R.id.type_picker_all, Fragments.Driver_Performance_Date_Picker)
        KinesisServer.stop()
        click(R.id.date_go)
        waitForScreen(Fragments.Driver_Performance_Select_Driver)
        // This search fails because the server is stopped. The list must stay empty instead of
        // showing the speeding search's drivers that are still held in the helper.
        assertEquals(emptyList<String>(), drivers())
    }

    @Test
    fun groupPickerReportsTheChosenGroups() {
        login()
        pickDrivers(R.id.type_picker_group, Fragments.Driver_Performance_Group_Picker_Fragment)
        waitFor("groups") { rows(list(), R.id.group_name) == listOf("Day Shift", "Late Shift") }
        click(R.id.button_select_all)
        click(R.id.button_select_go)
        // Going on with nothing selected raises the no-vehicle alert. After select-all the test
        // gets this alert, then picks only the second group.
        assertEquals(activity.getString(R.string.no_vehicle_selected), alert())
        tapRow(list(), 1)
        click(R.id.button_select_go)
        waitForScreen(Fragments.Driver_Performance_Date_Picker)
        searchDrivers()
        assertEquals(listOf("Chloe Davies", "Dan Evans"), drivers())
    }

    @Test
    fun individualPickerReportsTheChosenDriversAndVehicles() {
        login()
        pickDrivers(R.id.type_picker_individual, Fragments.Driver_Performance_Individual_Picker_Fragment)
        waitFor("drivers") { rows(list(), R.id.driver) == listOf("Alice Brown", "Ben Carter", "Chloe Davies", "Dan Evans", "") }
        click(R.id.button_select_all)
        tapRow(list(), 1)
        tapRow(list(), 4)
        click(R.id.button_select_go)
        waitForScreen(Fragments.Driver_Performance_Date_Picker)
        searchDrivers()
        // As with groups, select-all leaves nothing selected here. Tapping rows 1 and 4 then
        // reports exactly those two rows.
        assertEquals(listOf("Ben Carter", ""), drivers())
    }

    @Test
    fun graphStepsThroughTheScores() {
        login()
        pickDrivers(R.id.type_picker_all, Fragments.Driver_Performance_Date_Picker)
        searchDrivers()
        click(R.id.graph_button)
        waitForScreen(Fragments.Driver_Performance_Graph_Fragment)
        val crumbs = activity.findViewById<LinearLayout>(R.id.breadcrumb_menu)
        // Breadcrumbs are numbered in order: "1. " for driver performance and "2. " for the date
        // range.
        assertEquals(listOf("1. " + activity.getString(R.string.wrd_text_driver_performance), "2. " + activity.getString(R.string.date_range)),
            (0 until crumbs.childCount).map { crumbs.getChildAt(it).findViewById<TextView>(R.id.breadcrumb_title).text.toString() })
        val labels = listOf(R.string.wrd_overall_score, R.string.wrd_s_score, R.string.wrd_a_score, R.string.wrd_b_score).map { activity.getString(it) }
        assertEquals(labels[0], text(R.id.graph_top_text_view))
        // The left button cycles overall → A → B → S → overall, and the right button goes the
        // other way. So right from overall wraps to S, and two lefts from S pass overall and land
        // on A.
        click(R.id.graph_top_right_button)
        assertEquals(labels[1], text(R.id.graph_top_text_view))
        click(R.id.graph_top_left_button)
        click(R.id.graph_top_left_button)
        assertEquals(labels[2], text(R.id.graph_top_text_view))
        click(R.id.graph_top_left_button)
        assertEquals(labels[3], text(R.id.graph_top_text_view))
        click(R.id.list_button)
        waitForScreen(Fragments.Driver_Performance_Select_Driver)
        // The list button returns to the driver list with all five rows.
        waitFor("drivers") { drivers().size == 5 }
    }

    @Test
    fun summaryShowsDriverAgainstCompanyAndLeadsToBreakdown() {
        login()
        pickDrivers(R.id.type_picker_all, Fragments.Driver_Performance_Date_Picker)
        searchDrivers()
        tapRow(list(R.id.driver_performance_driver_list), 0)
        waitForScreen(Fragments.Driver_Performance)
        assertEquals("Alice Brown", title())
        // The driver's own score is drawn by the AnimatedCircle that is the first child of
        // overall_view. The company score is a separate text view.
        val driver = view<LinearLayout>(R.id.overall_view).getChildAt(0) as AnimatedCircle
        waitFor("scores") { text(R.id.companyScore) == "93" && driver.textView.text.toString() == "95" }
        click(R.id.view_breakdown)
        waitForScreen(Fragments.Driver_Performance_Breakdown)
        waitFor("breakdown") { text(R.id.speeding_number_of_events) == "2" }
    }
}
