/*
 * Tests BaseFragment's request plumbing through Probe, a fragment whose callbacks only record
 * strings, so a test can read which callback a reply reached. One test runs a local HttpServer
 * whose path encodes the reply, checking routing, headers and bodies. Another makes every request
 * throw through an interceptor. Two more run the positions chain against the backend replacement
 * and compare the ordered calls it starts.
 */
package com.ixlavio.kinesis

import android.os.Looper
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.communications.KOKHTTP
import com.ixlavio.kinesis.communications.URLConstructor
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.helperclasses.CoreVehicleDriverHelper
import com.ixlavio.kinesis.server.KinesisServer
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** Records the requests it starts (">call") and where each reply is routed; [failure], once set, fails every request. */
class Probe : BaseFragment() {
    /**
     * A concurrent list, since entries can be added while the test thread reads it.
     */
    val seen = CopyOnWriteArrayList<String>()
    var failure: IOException? = null
    /**
     * With failure set, the shared client is rebuilt with an interceptor that throws it, so the
     * request fails before reaching any server. With failure null, the shared client is used as
     * is.
     */
    override val client: OkHttpClient get() = failure?.let { e -> KOKHTTP.instance.client.newBuilder().addInterceptor { throw e }.build() } ?: KOKHTTP.instance.client
    /**
     * The ">" prefix marks the start of a call, which tells starts apart from the entry recording
     * where the reply went.
     */
    override fun startSpinner() { seen += ">$networkCall" }
    override fun invalidToken() { seen += "invalidToken" }
    override fun parseSuccessfulFailure(response: String) { seen += "400 $response" }
    override fun parseSuccess(response: String) { seen += "success $response" }
    override fun parseFailure(error: String) { seen += "failure $error" }
    override fun PostVehicleCall() { seen += "PostVehicleCall" }
}

class NetworkTest : AppTest() {
    /**
     * commitNow attaches the probe at once, so it is added to the activity before any request.
     */
    private fun probe() = Probe().also { activity.supportFragmentManager.beginTransaction().add(it, "probe").commitNow() }

    /**
     * Clears the record, starts the positions chain and returns every entry up to PostVehicleCall.
     */
    private fun chain(p: Probe): List<String> {
        p.seen.clear()
        p.CallNetworkPositions()
        waitFor("PostVehicleCall") { "PostVehicleCall" in p.seen }
        return p.seen
    }

    @Test
    fun repliesAreRoutedByStatusTextAndCall() {
        val got = CopyOnWriteArrayList<String>()
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { ex ->
            got += "${ex.requestMethod} ${ex.requestHeaders.getFirst("Authorization")} ${ex.requestHeaders.getFirst("Content-Type")} " +
                ex.requestBody.readBytes().decodeToString()
            // A path such as /500/down becomes status 500 with body "down".
            val (code, body) = ex.requestURI.path.drop(1).split("/", limit = 2)
            ex.sendResponseHeaders(code.toInt(), body.length.toLong())
            ex.responseBody.use { it.write(body.toByteArray()) }
        }
        http.start()
        val base = "http://${InetAddress.getLoopbackAddress().hostAddress}:${http.address.port}/"
        val p = probe()
        fun reply(call: NetworkCalls, send: () -> Unit): String {
            p.seen.clear()
            p.networkCall = call
            send()
            // Waits for the first entry that is not a start marker, which is where the reply was
            // routed.
            waitFor("reply") { p.seen.any { !it.startsWith(">") } }
            return p.seen.last()
        }
        fun get(path: String, call: NetworkCalls = NetworkCalls.Get_Address) = reply(call) { p.GetNetworkRequest(base + path, "Token g") }
        URLConstructor.constructor.setUserToken("Token p")
        try {
            // 401, 403 and a 200 whose body reads Invalid token all go to invalidToken.
            assertEquals("invalidToken", get("401/x"))
            assertEquals("invalidToken", get("403/x"))
            assertEquals("invalidToken", get("200/Invalid token"))
            assertEquals("success ok", get("200/ok"))
            // A 5xx reply, and an unparsable 200 body for Get_Positions, both report Server Error.
            assertEquals("failure Server Error", get("500/down"))
            assertEquals("failure Server Error", get("200/{", NetworkCalls.Get_Positions))
            // The GET sends the token passed to it, no Content-Type and an empty body.
            assertEquals("GET Token g null ", got.last())
            p.addParam("a", "1")
            // addParam builds postData as pretty-printed JSON. A 400 goes to
            // parseSuccessfulFailure with the body, and without a token of its own the POST sends
            // the one set on URLConstructor.
            assertEquals("400 bad", reply(NetworkCalls.Send_Contact_Request) { p.PostNetworkRequest(base + "400/bad", p.postData, p.MEDIA_TYPE_JSON) })
            assertEquals("POST Token p application/json; charset=UTF-8 {\n  \"a\": \"1\"\n}", got.last())
            // A token passed to the call overrides the stored one.
            reply(NetworkCalls.Send_Contact_Request) { p.PostNetworkRequest(base + "200/ok", "{}", p.MEDIA_TYPE_JSON, "Token q") }
            assertEquals("POST Token q", got.last().substringBefore(" application"))
            assertEquals("success gone", reply(NetworkCalls.Delete_Notifications) { p.DeleteNetworkRequest(base + "200/gone", "{}", token = "Token d") })
            assertEquals("DELETE Token d", got.last().substringBefore(" application"))
        } finally {
            http.stop(0)
        }
        // Once the server has stopped, the same request ends in parseFailure.
        assertTrue(get("200/ok").startsWith("failure "))
    }

    @Test
    fun aFailureWithoutMessageStillReachesTheScreen() {
        val p = probe().apply { failure = IOException() }
        val url = KinesisServer.url()
        // IOException has no message here, yet the failure still reaches parseFailure with the
        // exception's class name. Each run records exactly the start marker and the failure.
        listOf<() -> Unit>({ p.GetNetworkRequest(url) }, { p.PostNetworkRequest(url, "{}", p.MEDIA_TYPE_JSON) }, { p.DeleteNetworkRequest(url, "{}") }).forEach { send ->
            p.seen.clear()
            send()
            waitFor("failure") { p.seen.size == 2 }
            assertEquals("failure java.io.IOException", p.seen.last())
        }
    }

    @Test
    fun telematicsCustomerWithGroupsLoadsTheWholeChain() {
        login()
        val p = probe()
        // The default user's customer has telematics and groups, so all three fetches start in
        // order before PostVehicleCall.
        assertEquals(listOf(">Get_Positions", ">Get_Telematics", ">Get_Telematics_Groups", "PostVehicleCall"), chain(p))
        CoreVehicleDriverHelper.instance.run {
            assertEquals(5, GetCurrentVehicleList().size)
            assertTrue(GetCurrentTelematicsList().isNotEmpty() && GetCurrentVehicleGroupList().isNotEmpty())
        }
    }

    @Test
    fun chainSkipsWhatTheCustomerLacksAndWaitsForAddressLookups() {
        login("multi", then = Fragments.Select_Customer)
        val p = probe()
        val core = CoreVehicleDriverHelper.instance
        core.SetCurrentCustomer("C100")
        // C100 has no vehicle groups, so Get_Telematics_Groups is skipped.
        assertEquals(listOf(">Get_Positions", ">Get_Telematics", "PostVehicleCall"), chain(p))
        core.SetCurrentCustomer("C200")
        // While networkCall is Get_Address_Live_Map, the chain does not start: 2.5 seconds of
        // looper time record nothing. Once it is set to No_Call, the chain proceeds.
        p.networkCall = NetworkCalls.Get_Address_Live_Map
        p.seen.clear()
        p.CallNetworkPositions()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals(listOf<String>(), p.seen)
        p.networkCall = NetworkCalls.No_Call
        waitFor("PostVehicleCall") { "PostVehicleCall" in p.seen }
        // C200 gets positions only, and 3 vehicles.
        assertEquals(listOf(">Get_Positions", "PostVehicleCall"), p.seen)
        assertEquals(3, core.GetCurrentVehicleList().size)
    }
}
