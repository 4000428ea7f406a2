/*
 * Drives the contact, scanner, fingerprint-login and rating screens through the running activity
 * that AppTest provides, and checks both what the user sees and what reaches KinesisServer. Most
 * tests log in, reach a screen with open or a menu click, and feed input through type, box, a
 * shadowed sensor or the camera detector. Replies arrive asynchronously, so results are polled
 * with waitFor. Alerts, dialogs and started intents are read back through Robolectric shadows,
 * which expose only the newest one. KinesisServer.received() holds the posted request bodies, and
 * KinesisServer.stop() makes later requests fail.
 */
package com.ixlavio.kinesis.views

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.ixlavio.kinesis.AppTest
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.constants.Constants
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.customcomponents.ComboEditBox
import com.ixlavio.kinesis.server.KinesisServer
import com.ixlavio.kinesis.views.activities.KinesisActivity
import com.ixlavio.kinesis.views.fragments.BarcodeQRFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowLog

class ContactTest : AppTest() {
    /**
     * Returns a message only while the newest alert is showing. An alert that was already
     * dismissed reads as null, so waitFor keeps polling until a new alert appears.
     */
    private fun alert(): String? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.let { shadowOf(it).message?.toString() }

    /**
     * Each contact field is either a ComboEditBox or a plain EditText, depending on which form is
     * on screen. Any other view type makes the cast throw, and a field with no error gives null.
     */
    private fun error(id: Int) = view<View>(id).let { if (it is ComboEditBox) it.error else (it as EditText).error }?.toString()

    private fun box(id: Int, text: String) = view<ComboEditBox>(id).setText(text)

    /**
     * Each call consumes one started intent, so the dial intent and the mail intent are each
     * checked against a fresh intent.
     */
    private fun started(): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun oldContactFormValidatesSendsAndCalls() {
        login()
        // Reflection clears the activity's usesNewContact flag before the contact screen is
        // opened, so this test gets the old single form instead of the query tiles.
        KinesisActivity::class.java.getDeclaredField("usesNewContact").apply { isAccessible = true }.setBoolean(activity, false)
        open(Fragments.Contact_Us_Menu)
        assertEquals("Sam Single", text(R.id.text_cuf_name))
        type(R.id.text_cuf_name, "")
        type(R.id.text_cuf_email, "sam@")
        click(R.id.button_cuf_submit)
        assertEquals("This field is required", error(R.id.text_cuf_name))
        assertEquals("This email address is not valid", error(R.id.text_cuf_email))
        assertEquals("This field is required", error(R.id.text_cuf_description))
        type(R.id.text_cuf_name, "Sam")
        // The bracketed address-literal email passes the form's check, so this submit reaches the
        // server. The failure alert must then leave the submit button enabled.
        type(R.id.text_cuf_email, "sam@[10.0.0.1]")
        type(R.id.text_cuf_description, "Tracker offline")
        click(R.id.button_cuf_submit)
        waitFor("failure") { alert() == "Something went wrong. Please try again." }
        assertTrue(view<View>(R.id.button_cuf_submit).isEnabled)
        type(R.id.text_cuf_email, "sam@northway.test")
        click(R.id.button_cuf_submit)
        waitFor("thanks") { alert() == "Thank you. Your message has been sent." }
        // After a successful send only the description is cleared; the name and email keep their
        // text.
        assertEquals("", text(R.id.text_cuf_description))
        val sent = KinesisServer.received().last()
        // The form's three fields are sent together with the surrogate id of the logged-in
        // customer, C100.
        assertEquals(listOf("Sam", "sam@northway.test", "Tracker offline", "C100"),
            listOf("name", "email_address", "comments", "customer_surr_id").map { sent.get(it).asString })
        click(R.id.button_cuf_call)
        // The call button uses ACTION_DIAL, which only opens the dialer with the number filled in
        // and does not place the call.
        assertEquals("tel:+441130000100", started().also { assertEquals(Intent.ACTION_DIAL, it.action) }.dataString)
        // With the server stopped, this submit fails. The test waits for the button to come back,
        // so the form must not stay locked after a network failure.
        KinesisServer.stop()
        type(R.id.text_cuf_description, "Still offline")
        click(R.id.button_cuf_submit)
        waitFor("form enabled after the failed request") { view<View>(R.id.button_cuf_submit).isEnabled }
    }

    @Test
    fun newContactFlowPutsServerErrorsOnFieldsThenSends() {
        login()
        open(Fragments.Contact_Us_Menu)
        // The query tiles are built only after loading, so the test waits for csbutton to exist
        // before clicking it.
        waitFor("query tiles") { activity.findViewById<View?>(R.id.csbutton) != null }
        activity.findViewById<TextView>(R.id.csbutton).performClick()
        assertEquals("tel:+441130000100", started().dataString)
        clickTile("Request a callback")
        waitForScreen(Fragments.Contact_Us)
        assertEquals("Request a callback", text(R.id.contact_title))
        box(R.id.text_cuf_phone, "12")
        box(R.id.text_cuf_description, "Please call")
        click(R.id.button_cuf_submit)
        // The error for the two-digit number is awaited rather than asserted at once, because it
        // is set only after the submit has gone through its asynchronous path.
        waitFor("phone error") { error(R.id.text_cuf_phone) == "Enter a valid phone number." }
        box(R.id.text_cuf_phone, "0113 000 0199")
        click(R.id.button_cuf_submit)
        waitFor("thanks") { alert() == "Thank you. We have received your request." }
        val sent = KinesisServer.received().last()
        assertEquals("Please call", sent.get("comments").asString)
        assertEquals("0113 000 0199", sent.get("contact_number").asString)
    }

    /**
     * Searches depth-first for the first TextView whose text equals title, then climbs its parents
     * to the nearest view that has a click listener, because the label itself may not be
     * clickable. If neither is found, the !! throws.
     */
    private fun clickTile(title: String) {
        fun find(v: View): View? = if (v is TextView && v.text == title) v else
            (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var tile: View? = find(fragment()!!.requireView())
        while (tile != null && !tile.hasOnClickListeners()) tile = tile.parent as? View
        tile!!.performClick()
    }

    @Test
    fun scannerAsksForCameraShowsTheCodeAndEmailsIt() {
        login()
        activity.findViewById<View>(R.id.main_menu_scanner).performClick()
        waitForScreen(Fragments.Barcode_Fragment)
        // Opening the scanner must request exactly one permission, the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // Calling onRequestPermissionsResult directly delivers the grant the way the system would
        // after the user accepts.
        activity.onRequestPermissionsResult(Constants.REQUEST_CAMERA_ACCESS, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        @Suppress("UNCHECKED_CAST")
        ((fragment() as BarcodeQRFragment).cameraSource.detector as Detector<Barcode>).receiveDecoded(Barcode("356938035643809"))
        waitFor("scanned code") { text(R.id.barcode_value) == "356938035643809" }
        assertEquals("IMEI code", text(R.id.infoview))
        assertEquals(View.VISIBLE, view<View>(R.id.buttonlayout).visibility)
        click(R.id.send_data)
        val mail = started()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The mail subject joins the info label and the scanned value with " - ", and there must
        // be exactly one recipient.
        assertEquals("IMEI code - 356938035643809", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("servicecalls@helpdesk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }

    @Test
    fun fingerprintLogsInWithTheSavedCredentials() {
        // Fingerprint support is set up before login so the login screen offers it: the feature
        // flag, detected hardware and one enrolled fingerprint.
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        val sensor = Shadow.extract<ShadowFingerprintManager>(activity.getSystemService(FingerprintManager::class.java))
        sensor.setIsHardwareDetected(true)
        sensor.setDefaultFingerprints(1)
        login()
        open(Fragments.Login_Fragment)
        assertEquals(View.VISIBLE, view<View>(R.id.fingerprint_offer).visibility)
        // With the password empty, pressing login shows the fingerprint dialog. A successful read
        // then logs in with the credentials saved by the earlier login.
        type(R.id.password, "")
        click(R.id.menu_button_login)
        val dialog = ShadowDialog.getLatestDialog()
        sensor.authenticationFails()
        // A failed read keeps the dialog open with a retry message. Only the later success
        // dismisses it and reaches the main menu.
        assertEquals("Fingerprint not recognised. Try again.", dialog.findViewById<TextView>(R.id.fingerprint_status).text.toString())
        sensor.authenticationSucceeds()
        waitForScreen(Fragments.Main_Menu)
        assertFalse(dialog.isShowing)
        open(Fragments.Login_Fragment)
        click(R.id.reset_password_button)
        // Resetting the password withdraws the fingerprint offer and empties the password field.
        assertEquals(View.GONE, view<View>(R.id.fingerprint_offer).visibility)
        assertEquals("", text(R.id.password))
    }

    @Test
    fun ratingPromptOffersFiveStarsAndTakesTheChoice() {
        // The rating prompt needs no login; it is started straight from the activity.
        activity.startRating()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(5, shadowOf(dialog).items.size)
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown)
        shadowOf(dialog).clickOnItem(4)
        assertFalse(dialog.isShowing)
        // Item index 4 is logged as action 5.0, so the fifth item stands for five stars.
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { "category=Star_Rating_App" in it.msg && "action= 5.0" in it.msg })
    }
}
