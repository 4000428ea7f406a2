/*
 * Base activity that, on creation and on each resume, points the shared URL constructor at this
 * activity, keeps the application's analytics tracker, and sends POST requests asynchronously
 * through the shared OkHttp client. Received responses go to parseSuccess and transport failures
 * go to parseFailure(String). Subclasses can override both, and both run on OkHttp's callback
 * thread, not the main thread.
 */
package BaseClasses

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.analytics.Tracker
import com.ixlavio.kinesis.application.KinesisApplication
import com.ixlavio.kinesis.common.LoggingService
import com.ixlavio.kinesis.communications.KOKHTTP
import com.ixlavio.kinesis.communications.URLConstructor
import com.ixlavio.kinesis.constants.NetworkCalls
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

open class BaseActivity : FragmentActivity() {

    private var mTracker: Tracker? = null
    var networkCall = NetworkCalls.Login
    var params = HashMap<String, String>()

    val log: LoggingService
        get() {
            return LoggingService.getSharedService()
        }

    val urlConstructor: URLConstructor
        get() = URLConstructor.getConstructor()

    val MEDIA_TYPE_JSON: MediaType
        get() {
            // A new MediaType is parsed on every access, and the !! throws if parsing returns
            // null.
            return MediaType.parse("application/json; charset=UTF-8")!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws ClassCastException unless the app's Application class is
        // KinesisApplication.
        mTracker = (application as KinesisApplication).getDefaultTracker()
        URLConstructor.getConstructor().SetServer(this)
    }

    override fun onResume() {
        super.onResume()
        // Repeated on every resume, not only at creation.
        URLConstructor.getConstructor().SetServer(this)
    }

    fun PostNetworkRequest(url: String, body: String, mediaType : MediaType, token : String = URLConstructor.getConstructor().validToken())
    {
        LoggingService.getSharedService().LogNetwork("POST: $url : $body")
        val reqmsg = Request.Builder().url(url).post(RequestBody.create(mediaType, body)).build()
        val client = KOKHTTP.instance.client

        // enqueue returns at once; one of the two callbacks runs later on an OkHttp worker thread.
        client.newCall(reqmsg).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A failure with no message is reported by its class name.
                (e.message ?: e.toString()).let { parseFailure(it) ; log.LogError(call.toString()) ; log.LogError("XX - "+it) }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // Any response that arrives comes here, whatever its HTTP status; the default only
                // logs.
                parseSuccess(response)
            }
        })
    }

    open fun parseSuccess(response: Response) {
        LoggingService.getSharedService().Log("Got 200 back from server")
    }

    fun parseFailure() {

    }

    open fun parseFailure(error: String) {
        LoggingService.getSharedService().LogError(error)
    }

    fun parseFailure(response: Response) {}

}
