/*
 * Checks app core behaviour in two ways. CoreTest runs inside the launched activity against the
 * backend replacement. It checks that settings read back by type with defaults across an activity
 * recreation, that the customer-services phone number is built from the selected customer, and
 * that request addresses follow the Server setting. CoreRulesTest needs no activity and checks
 * pure helpers: score-to-colour bands, option-section mappings both ways, and the lenient Gson
 * adapters.
 */
package com.ixlavio.kinesis

import com.google.gson.GsonBuilder
import com.ixlavio.kinesis.communications.URLConstructor
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.SettingsConstants.SettingsKeys
import com.ixlavio.kinesis.database.entities.Customer
import com.ixlavio.kinesis.database.entities.Setting
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.helpermethods.*
import com.ixlavio.kinesis.java.gsontypes.*
import com.ixlavio.kinesis.server.KinesisServer
import com.ixlavio.kinesis.views.activities.KinesisActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CoreTest : AppTest() {
    @Test
    fun settingsRoundTripByTypeWithDefaults() {
        val s = SettingHelper.instance
        val (done, count) = SettingsKeys.FeedbackDone to SettingsKeys.FeedbackCounter
        // Keys never written read as the empty string, or as -1 for an Int, unless a default is
        // passed.
        assertEquals("" to "d", s.readString(done) to s.readString(done, "d"))
        assertEquals(-1 to 7, s.readInt(count) to s.readInt(count, 7))
        assertTrue(s.readBoolean(SettingsKeys.TouchID, true))
        s.writeInt(count, 0)
        s.writeBool(SettingsKeys.TouchID, false)
        s.writeString(done, "yes")
        s.writeString(SettingsKeys.Login, "me")
        // Kept before recreate so the test can check that recreating the activity closes the old
        // database instance.
        val replaced = KinesisActivity.database!!
        controller.recreate()
        assertFalse(replaced.isOpen)
        // Written after recreate, so it shows that writes reach the new database.
        s.writeString(SettingsKeys.Customer_ID, "C9")
        // A stored Int read through readString comes back as its text, "0".
        assertEquals(0 to "0", s.readInt(count, 7) to s.readString(count))
        assertFalse(s.readBoolean(SettingsKeys.TouchID, true))
        // A string setting read as a Boolean or an Int gives back the defaults passed, true and 4.
        assertEquals(Triple("yes", true, 4), Triple(s.readString(done), s.readBoolean(done, true), s.readInt(done, 4)))
        assertEquals("C9", s.readString(SettingsKeys.Customer_ID))
        s.ClearCustomerData()
        // ClearCustomerData empties Customer_ID but leaves Login in place.
        assertEquals("" to "me", s.readString(SettingsKeys.Customer_ID) to s.readString(SettingsKeys.Login))
    }

    @Test
    fun customerServicesNumberDropsOnlyALeadingZero() {
        SelectNewCustomer(Customer("c1", "Acme", country_code = "44"))
        // With no service number, the stored number is just "+" followed by the country code.
        assertEquals("+44", SettingHelper.instance.readString(SettingsKeys.Customer_Services_Phone))
        SelectNewCustomer(Customer("c2", "Bolt", kinesis_cust_service_tel_no = "1130000100", country_code = "49"))
        // 1130000100 has no leading zero, so it is kept whole after "+49".
        assertEquals("+491130000100", SettingHelper.instance.readString(SettingsKeys.Customer_Services_Phone))
    }

    @Test
    fun addressesFollowTheServerSetting() {
        val urls = URLConstructor.constructor
        val settings = SettingHelper.instance
        waitForScreen(Fragments.Login_Fragment)
        // Tapping the logo on Login opens the server chooser.
        click(R.id.logo_button)
        waitForScreen(Fragments.Server_Fragment)
        click(R.id.button_dev_server)
        click(R.id.button_update_server)
        waitForScreen(Fragments.Login_Fragment)
        val dev = activity.getString(R.string.server_development)
        settings.writeString(SettingsKeys.Customer_ID, "C1")
        // After development is chosen, addresses build on its base; the positions address takes
        // ?customer= from the Customer_ID setting.
        assertEquals(dev + "api/login/", urls.login())
        assertEquals(dev + "api/positions/?customer=C1", urls.GetLivePositions())
        // Deleting the Server setting and cycling pause and resume makes addresses fall back to
        // the live server.
        KinesisActivity.database!!.settingDao().deleteSetting(Setting(SettingsKeys.Server.name))
        controller.pause().resume()
        assertEquals(activity.getString(R.string.server_live) + "api/login/", urls.login())
        // Points addresses back at the backend replacement, and checks that a written Server value
        // is picked up on resume.
        settings.writeString(SettingsKeys.Server, KinesisServer.url())
        controller.pause().resume()
        assertEquals(KinesisServer.url() + "api/login/", urls.login())
    }
}

class CoreRulesTest {
    @Test
    fun scoreColoursChangeAtBandEdges() {
        // Traced bands: -1 gives idle, 0 and 59 give poor, 60 and 79 give fair, 80 and 100 give
        // good, and 101 gives none.
        val bands = listOf("-1", "0", "59", "60", "79", "80", "100", "101").map { EventScoreToColourObject(EventScoreToInt(it)).strongInt }
        assertEquals(listOf(R.color.idle_strong, R.color.score_poor_strong, R.color.score_poor_strong, R.color.score_fair_strong,
            R.color.score_fair_strong, R.color.score_good_strong, R.color.score_good_strong, R.color.score_none_strong), bands)
        // EventScoreToInt trims spaces and truncates "80.0" to 80. "-" and the empty string give
        // -1.
        assertEquals(listOf(80, 80, -1, -1), listOf(" 80 ", "80.0", "-", "").map(::EventScoreToInt))
    }

    @Test
    fun optionSectionsMapBothWaysAndFallBackToTheFirst() {
        val times = listOf(30000, 60000, 120000, 300000)
        assertEquals(times, (0..3).map(::getTimeFromSection))
        assertEquals(listOf(0, 1, 2, 3), times.map(::getSectionFromTime))
        assertEquals(listOf(50, 100, 150), (0..2).map(::getSizeFromSection))
        assertEquals(listOf(0, 1, 2), listOf(50, 100, 150).map(::getSectionFromSize))
        // Out-of-range inputs (time 0, size -1, section 4, section -1) fall back to section 0, or
        // to section 0's value: 30000 for time and 50 for size.
        assertEquals(listOf(0, 0, 30000, 50), listOf(getSectionFromTime(0), getSectionFromSize(-1), getTimeFromSection(4), getSizeFromSection(-1)))
    }

    /**
     * The defaults are non-zero, so a 0 or "" in a result can only come from an adapter.
     */
    class Numbers(val i: Int = 9, val l: Long = 9, val s: String = "9")

    @Test
    fun gsonAdaptersReadNullAndMalformedValuesLeniently() {
        val gson = GsonBuilder().registerTypeAdapter(Int::class.java, IntTypeAdapter())
            .registerTypeAdapter(String::class.java, StringTypeAdapter()).registerTypeAdapter(Long::class.java, LongTypeAdapter()).create()
        fun read(json: String) = gson.fromJson(json, Numbers::class.java).let { Triple(it.i, it.l, it.s) }
        /**
         * null reads as 0, 0L and the empty string.
         */
        assertEquals(Triple(0, 0L, ""), read("""{"i":null,"l":null,"s":null}"""))
        /**
         * Numeric strings are parsed and truncated: "12.7" becomes 12 and "9e3" becomes 9000. A
         * number read as a String keeps its text.
         */
        assertEquals(Triple(12, 9000L, "12"), read("""{"i":"12.7","l":"9e3","s":12}"""))
        assertEquals(Triple(0, 0L, "true"), read("""{"i":"x","l":"","s":true}"""))
        /**
         * An object or array where a number is expected reads as 0. The absent s keeps its default
         * of "9".
         */
        assertEquals(Triple(0, 0L, "9"), read("""{"i":{"a":1},"l":[1]}"""))
    }
}
