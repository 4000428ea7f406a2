/*
 * Exercises the invoice screens: the latest-invoices list, downloading, viewing and emailing a
 * PDF, the searches by amount, number, month and date range, and the row rendering of the adapter
 * and list cell. Invoice dates are relative to today, so expected results for dates and months are
 * computed from LocalDate.now() instead of fixed values. The PDF download is completed by hand
 * through the shadow DownloadManager, followed by the completion broadcast the app listens for.
 * searchBy returns to the tiles screen before each search, so several searches can run in one
 * test.
 */
package com.ixlavio.kinesis.views

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.ListFragment
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment
import com.ixlavio.kinesis.AppTest
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.models.invoicemodels.InvoiceListItem
import com.ixlavio.kinesis.views.adapters.InvoiceAdapter
import com.ixlavio.kinesis.views.adapters.InvoiceListCell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.net.URL
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class InvoicesTest : AppTest() {
    /**
     * Maps days before today to invoice number for customer C100, listed newest first as the
     * latest list shows them.
     */
    private val c100 = mapOf(5L to "100101", 35L to "100087", 66L to "100064", 96L to "100042")

    private fun tiles() {
        login()
        // The invoices tile is on the main menu's second page, a child fragment. The test waits
        // until that page has a view.
        val page = { fragment()!!.childFragmentManager.fragments.firstOrNull { (it as BaseFragment).fragmentID.name == "Main_Menu_2" && it.view != null } }
        waitFor("menu page 2") { page() != null }
        page()!!.requireView().findViewById<View>(R.id.main_menu_invoices).performClick()
        waitForScreen(Fragments.Invoice_Tiles)
    }

    private fun searchBy(button: Int, screen: Fragments) {
        // Opens the tiles only when not already on them, so searches can follow a result list.
        if (activity.currentFragment != Fragments.Invoice_Tiles) open(Fragments.Invoice_Tiles)
        click(R.id.invoice_button_search_invoices)
        waitForScreen(Fragments.Invoice_Search_Invoices)
        click(button)
        waitForScreen(screen)
    }

    private fun invoices(vararg ids: Int = intArrayOf(R.id.invoice_number)): List<String> {
        waitForScreen(Fragments.Invoice_View_Latest_Invoices)
        return rows((fragment() as ListFragment).listView, *ids)
    }

    /**
     * Formats a date the way the list shows it, day first. For example, 5 days ago in dd/MM/yyyy
     * form.
     */
    private fun shown(daysAgo: Long) = LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))

    @Test
    fun latestInvoicesOpenTheTappedPdfAndEmailIt() {
        tiles()
        click(R.id.invoice_button_latest_invoices)
        // The amount text contains a no-break space, which is replaced so the expected strings can
        // use a plain space.
        assertEquals(listOf("100101 £ 1,245.50", "100087 £ 1,180.20", "100064 £ 990.00", "100042 £ 1,302.75"), invoices(R.id.invoice_number, R.id.invoice_amount).map { it.replace('\u00a0', ' ') })
        assertEquals(shown(5), text(R.id.invoice_date))
        tapRow((fragment() as ListFragment).listView, 1)
        waitForScreen(Fragments.Invoice_View_PDF)
        val dm = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        waitFor("download") { dm.requestCount == 1 }
        val request = shadowOf(dm.getRequest(0))
        // The shadow DownloadManager only records requests. The test fetches the URL into the
        // request's destination itself, then marks the request successful and broadcasts
        // completion.
        File(request.destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(URL(request.uri.toString()).readBytes())
        request.status = DownloadManager.STATUS_SUCCESSFUL
        activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        val pdf = { (view<ViewGroup>(R.id.pdfview).getChildAt(0) as TextView).text.toString() }
        waitFor("pdf shown") { pdf() == "100087.pdf\npage 1" }
        // Once the download has completed, the activity must have no receiver left for
        // ACTION_DOWNLOAD_COMPLETE.
        assertTrue(shadowOf(activity.application).registeredReceivers.none { it.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE) })
        click(R.id.emailbutton)
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(activity.getString(R.string.emailsubject), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // The email attaches the PDF through the app's file provider, not as a raw file path.
        assertEquals("content://com.ixlavio.kinesis.fileProvider/downloads/100087.pdf", mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        open(Fragments.Invoice_View_Latest_Invoices)
        open(Fragments.Invoice_View_PDF)
        waitFor("pdf reopened from the downloads folder") { pdf() == "100087.pdf\npage 1" }
        // Reopening the same invoice reads the file already in the downloads folder, so the
        // request count stays at 1.
        assertEquals(1, dm.requestCount)
    }

    @Test
    fun rowsShowAnUnknownCurrencyAsPoundsAndReadDayFirstDates() {
        // An empty currency code and the code "xx" both render as pounds. A dash-separated,
        // day-first date is shown with slashes.
        val row = InvoiceAdapter(activity, listOf(InvoiceListItem("7", "05-03-2021", "12.5", ""))).getView(0, null, FrameLayout(activity))
        assertEquals(listOf("05/03/2021", "£12.5"), listOf(R.id.invoice_date, R.id.invoice_amount).map { row.findViewById<TextView>(it).text.toString() })
        val cell = InvoiceListCell(activity).apply { populate("7", "05-03-2021", "12.5", "xx") }
        assertEquals(listOf("05/03/2021", "£12.5"), listOf(R.id.invoice_date, R.id.invoice_amount).map { cell.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun searchByAmountNumberAndMonthListTheMatches() {
        tiles()
        searchBy(R.id.invoice_button_search_by_amount, Fragments.Invoice_Search_By_Amount)
        type(R.id.searchedittext, "990.00")
        click(R.id.searchbutton)
        assertEquals(listOf("100064"), invoices())
        searchBy(R.id.invoice_button_search_by_invoice_number, Fragments.Invoice_Search_By_Invoice_Number)
        type(R.id.searchedittext, "100087")
        click(R.id.searchbutton)
        assertEquals(listOf("100087"), invoices())
        searchBy(R.id.invoice_button_search_by_month, Fragments.Invoice_Search_By_Month)
        // The month picker starts at the current month.
        assertEquals(LocalDate.now().monthValue, view<NumberPicker>(R.id.month_spinner).value)
        val month = YearMonth.from(LocalDate.now().minusDays(66))
        view<NumberPicker>(R.id.month_spinner).value = month.monthValue
        view<NumberPicker>(R.id.year_spinner).value = month.year
        click(R.id.searchbutton)
        // Expected invoices are those in c100 whose date falls in the chosen month. This is the
        // one 66 days ago, plus the 35- or 96-day invoice whenever it falls in the same calendar
        // month.
        assertEquals(c100.filterKeys { YearMonth.from(LocalDate.now().minusDays(it)) == month }.values.toList(), invoices())
    }

    @Test
    fun emptyEntryGivesNoMatchingInvoicesAlert() {
        tiles()
        searchBy(R.id.invoice_button_search_by_amount, Fragments.Invoice_Search_By_Amount)
        click(R.id.searchbutton)
        // Searching with no entry shows the no-matching alert and stays on the amount screen.
        waitFor("alert") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(activity.getString(R.string.nomatchinginvoices), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertEquals(Fragments.Invoice_Search_By_Amount, activity.currentFragment)
    }

    @Test
    fun dateRangeKeepsTheEndWithin31DaysAndLists() {
        tiles()
        searchBy(R.id.invoice_button_search_by_date_range, Fragments.Invoice_Search_By_Date_Range)
        pickDay(R.id.specific_start_date, 100)
        // The end date follows the start by 31 days: a start 100 days ago gives an end 69 days
        // ago. Only the invoice from 96 days ago falls in that range.
        assertEquals(listOf(shown(100), shown(69)), listOf(text(R.id.specific_start_date), text(R.id.specific_end_date)))
        click(R.id.specific_end_date)
        // The end-date picker is found by the fragment tag "A". Its maximum date must be the same
        // 69-days-ago limit.
        val end = activity.supportFragmentManager.findFragmentByTag("A") as CalendarDatePickerDialogFragment
        assertEquals(LocalDate.now().minusDays(69), Instant.ofEpochMilli(end.maxDate.dateInMillis).atZone(ZoneId.systemDefault()).toLocalDate())
        end.dismiss()
        click(R.id.specific_date_select)
        assertEquals(listOf("100042"), invoices())
    }
}
