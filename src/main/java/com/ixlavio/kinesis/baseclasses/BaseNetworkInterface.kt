/*
 * Gives implementing screens shared networking: it builds OkHttp GET, POST and DELETE requests
 * with an Authorization header, runs them asynchronously, and routes each reply by status code and
 * by the current networkCall into invalidToken, parseSuccessfulFailure, parseFailure, parseSuccess
 * or parseVehicles. The vehicle load is a chain driven by networkCall: positions are fetched
 * first, then telematics for telematics customers, then telematics groups when core permits, and
 * finally the implementer's PostVehicleCall. Each step overwrites networkCall before sending its
 * request, and the callback reads it only when the reply arrives. So a request started in between
 * changes how an earlier reply is routed. Implementers supply the state properties and UI hooks,
 * and singletons are reached through getters.
 */
package com.ixlavio.kinesis.baseclasses

import android.os.Handler
import android.util.Log
import android.widget.EditText

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ixlavio.kinesis.common.LoggingService
import com.ixlavio.kinesis.communications.KOKHTTP
import com.ixlavio.kinesis.communications.URLConstructor
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.helperclasses.CoreVehicleDriverHelper
import com.ixlavio.kinesis.helperclasses.DisplayHelper
import com.ixlavio.kinesis.helperclasses.DriverPerformanceHelper
import com.ixlavio.kinesis.helperclasses.JourneyHistoryHelper
import com.ixlavio.kinesis.helperclasses.NotificationHelper
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.helperclasses.VehiclePerformanceHelper
import com.ixlavio.kinesis.helpermethods.UnNullString
import com.ixlavio.kinesis.java.gsontypes.IntTypeAdapter
import com.ixlavio.kinesis.java.gsontypes.LongTypeAdapter
import com.ixlavio.kinesis.java.gsontypes.StringTypeAdapter
import com.ixlavio.kinesis.models.vehiclemodels.PositionModel
import com.ixlavio.kinesis.models.vehiclemodels.TelematicsGroupModel
import com.ixlavio.kinesis.models.vehiclemodels.TelematicsGroupObject
import com.ixlavio.kinesis.models.vehiclemodels.TelematicsModel
import com.ixlavio.kinesis.models.vehiclemodels.TelematicsObject

import java.io.IOException

import okhttp3.Call
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

@Suppress("MemberVisibilityCanPrivate")
interface BaseNetworkInterface {

    // region '*** Base objects ***'

        var params: HashMap<String, String>
        /**
         * The response callbacks read this value when the reply arrives, not when the request is
         * sent. Setting it before a request is what sends the reply to the right parser.
         */
        var networkCall: NetworkCalls
        /**
         * Holds the positions result. The telematics and groups steps change this same object in
         * place and save it again with AddOrUpdate.
         */
        var currentDeviceBase: PositionModel
        var fragmentID: Fragments

    // endregion

    // region '*** update UI ***'

        fun AddTitle(title: String)
        /**
         * Called by every request method before it enqueues. The default parse methods below call
         * stopSpinner, so each reply path ends the spinner unless an override drops that call.
         */
        fun startSpinner()
        fun stopSpinner()

    // endregion

    // region '*** GSON ***'

        val gson: Gson get() { return GsonBuilder()
                .registerTypeAdapter(Int::class.javaPrimitiveType, IntTypeAdapter())
                .registerTypeAdapter(String::class.java, StringTypeAdapter())
                .registerTypeAdapter(Long::class.javaPrimitiveType, LongTypeAdapter())
                .setPrettyPrinting().create() }

        /**
         * If the key already exists, its value is overwritten, so the last value added wins.
         */
        fun addParam(key: String, value: String) { params[key] = value }
        /**
         * Assigns a new map instead of emptying the old one. Any code still holding the previous
         * map keeps its entries.
         */
        fun clearParams() { params = HashMap() }

        /**
         * Serialises params to a JSON object on every access, using the pretty-printing Gson that
         * the gson getter builds again each time. The body is also logged at error level under tag
         * WRD.
         */
        val postData: String get() {
            val s = gson.toJson(params)
            Log.e("WRD", s)
            return s
        }

    // endregion

    // region '*** Network helpers ***'

        /**
         ** Call device and update UI
         */
        fun CallNetworkPositions() {
            // While a live-map address or stations call is pending, overwriting networkCall would
            // send that reply into parseVehicles as positions. So the positions call waits
            // instead.
            if (networkCall != NetworkCalls.Get_Address_Live_Map && networkCall != NetworkCalls.Get_Stations) {
                networkCall = NetworkCalls.Get_Positions
                // POST with an empty body. The reply comes back with networkCall set to
                // Get_Positions, so it goes to parseVehicles.
                PostNetworkRequest(urlConstructor.GetLivePositions(), "", MEDIA_TYPE_JSON)
            } else {
                log.Log("Live call blocked......")
                // Handler() with no arguments binds to the calling thread's Looper, so this path
                // needs a Looper thread. It retries every 1000 ms for as long as networkCall stays
                // on one of the two blocking values.
                Handler().postDelayed( {
                    CallNetworkPositions()
                }, 1000)
            }
        }

        /**
         ** Call Telematic Groups if permitted, otherwise go straight on to the vehicle call
         */
        fun CallTelematicGroups() {
            // When core refuses group access, the groups step is skipped and the chain jumps
            // straight to its final PostVehicleCall.
            if (core.CanCallGroups()) {
                log.Log("Call telematics groups - permission given")
                networkCall = NetworkCalls.Get_Telematics_Groups
                GetNetworkRequest(urlConstructor.telematicsGroups)
            }else{
                log.Log("Cannot call telematics groups - no permission given")
                PostVehicleCall()
            }
        }

        /**
         ** Call Telematic objects - Only applicable to telematics customers
         */
        fun CallTelematics() {
            // The reply returns to parseVehicles through its Get_Telematics branch, which then
            // continues to the groups step.
            networkCall = NetworkCalls.Get_Telematics
            GetNetworkRequest(urlConstructor.telematics)
        }

    // endregion

    // region '*** Parsing ***'

    /**
         ** Parse a Failure response from request
         */
        fun parseFailure(response: Response) {
            // The default only stops the spinner, so implementers override this to react. The
            // response callbacks call these parse methods on OkHttp's background thread, not the
            // main thread.
            stopSpinner()
        }

        /**
         ** Parse a successful response from request
         */
        fun parseSuccess(response: String) {
            // Receives 2xx bodies for any call that is not part of the vehicle chain, from GET,
            // POST and DELETE alike.
            stopSpinner()
        }

        /**
         ** Parse a Failure response from request
         */
        fun parseFailure(error: String) {
            // Receives the exception message on transport failure, or the fixed text "Server
            // Error" for a null body, a non-2xx code other than 400, or an exception while
            // handling the reply.
            stopSpinner()
        }

        /**
         ** Parse a Failure response from request
         */
        fun parseFailure() {
            // Not called by the request methods shown here. Those use the String overload.
            stopSpinner()
        }

    /**
     ** Parse a Successful Failure response from request
     */
    fun parseSuccessfulFailure(response: String) {
        // Receives the body of HTTP 400 replies that did not match the invalid-token check.
        stopSpinner()
    }

    /**
         ** Parse various vehicle calls
         */
        fun parseVehicles(response: String) {

            // Dispatches on networkCall. Each branch stores its result, then sets up the next link
            // of the chain.
            log.LogLongEntry(response)

            if (networkCall == NetworkCalls.Get_Positions) {

                log.Log("V response: $response")

                // Replaces the whole device base. The later telematics and groups branches build
                // on this object.
                currentDeviceBase = gson.fromJson(response, PositionModel::class.java)

                // For telematics customers, the positions are not saved or published yet. The
                // telematics branch saves them after merging telematics data into the devices.
                if (core.IsTelematicsCustomer()){
                    CallTelematics()
                }else{

                    log.Log("1")
                    currentDeviceBase.AddOrUpdate()
                    // For customers without telematics, the positions are saved and published now,
                    // and the chain goes straight to the groups step.
                    core.SetCurrentVehicleList(currentDeviceBase.devices)
                    stopSpinner()
                    CallTelematicGroups()

                }

            }else if (networkCall == NetworkCalls.Get_Telematics) {

                log.Log("T response: $response")

                // Gson returns null for an empty body. The check below covers that case.
                val telematics = gson.fromJson(response, TelematicsModel::class.java)

                // If there is no telematics data, merging is skipped, but the chain still
                // continues to groups so that PostVehicleCall is reached.
                if (telematics == null) {
                    stopSpinner()
                    CallTelematicGroups()
                    return
                }

                telematics.AddOrUpdate()
                // Merges each telematics object into currentDeviceBase through updateDevice. Only
                // after that is the merged base saved below.
                SortTelematics(telematics.telematics)

                log.Log("2")
                currentDeviceBase.AddOrUpdate()

                // Passes each string field of the telematics objects through UnNullString after
                // they were saved at the AddOrUpdate above. It is these normalised objects that
                // SetCurrentTelematicsList receives.
                for (syncObject in telematics.telematics) {
                    syncObject.telematics_object_id = syncObject.telematics_object_id.UnNullString()
                    syncObject.driver_id = syncObject.driver_id.UnNullString()
                    syncObject.driver_name = syncObject.driver_name.UnNullString()
                    syncObject.mobile_phone = syncObject.mobile_phone.UnNullString()
                    syncObject.service_id = syncObject.service_id.UnNullString()
                    syncObject.vehicle_registration = syncObject.vehicle_registration.UnNullString()
                    syncObject.cardpack_ref = syncObject.cardpack_ref.UnNullString()
                    syncObject.type = syncObject.type.UnNullString()
                }

                log.Log("4")
                core.SetCurrentVehicleList(currentDeviceBase.devices)
                // At this point device_groups still comes from the positions reply. The groups
                // branch replaces it later.
                core.SetCurrentVehicleGroup(currentDeviceBase.device_groups)
                core.SetCurrentTelematicsList(telematics.telematics)

                stopSpinner()
                CallTelematicGroups()


            }else if (networkCall == NetworkCalls.Get_Telematics_Groups) {

                log.Log("G response: $response")

                // Groups reply. Like the telematics branch, a null parse result skips storing but
                // still ends the chain.
                val telematicsGroup = gson.fromJson(response, TelematicsGroupModel::class.java)

                if (telematicsGroup == null) {
                    stopSpinner()
                    PostVehicleCall()
                    return
                }

                telematicsGroup.AddOrUpdate()

                // This clears currentDeviceBase.device_groups and rebuilds it from the telematics
                // groups. The vehicle groups published on the next lines are therefore the rebuilt
                // list, not the ones from the positions reply.
                SortTelematicsGroups(telematicsGroup.telematicsGroups)

                core.SetCurrentTelematicsGroup(telematicsGroup.telematicsGroups)
                core.SetCurrentVehicleGroup(currentDeviceBase.device_groups)

                log.Log("3")

                // Saves the base again, this time with the rebuilt groups.
                currentDeviceBase.AddOrUpdate()

                // Last link of the chain. Every branch that stores data ends by calling this,
                // directly or through CallTelematicGroups.
                PostVehicleCall()
            }
        }

        /**
         * Merges each telematics object in list order into currentDeviceBase with updateDevice.
         */
        private fun SortTelematics(telematics_list: List<TelematicsObject>) {
            for (syncObject in telematics_list) {
                currentDeviceBase.updateDevice(syncObject)
            }

        }

        private fun SortTelematicsGroups(telematics_list: List<TelematicsGroupObject>) {

            // Starts from an empty group list, so groups that are not in this reply do not
            // survive.
            currentDeviceBase.device_groups = ArrayList()

            for (syncObject in telematics_list) {
                // Stores the member count before merging. For example, a group with three entries
                // in group_members gets members = 3.
                syncObject.members = syncObject.group_members.size
                currentDeviceBase.updateDeviceGroups(syncObject)
            }
        }

        /**
         * Called when the body contains "Invalid Token" in any letter case, or when the status is
         * 401 or 403. This check runs before the 400 check, so a 400 body containing that text
         * goes here.
         */
        fun invalidToken()
        fun CompleteFragmentCreation()

    // endregion

    // region '*** Networking ***'

        // region '*** Handlers ***'

        val client: OkHttpClient get() { return KOKHTTP.instance.client }
        /**
         * Like client above, these getters fetch their singleton again on every access rather than
         * caching it in the implementer.
         */
        val urlConstructor: URLConstructor get() { return URLConstructor.constructor }
        val log: LoggingService get() { return LoggingService.getSharedService() }
        val display: DisplayHelper get() { return DisplayHelper.getInstance() }
        val core: CoreVehicleDriverHelper get() { return CoreVehicleDriverHelper.getInstance() }
        val history: JourneyHistoryHelper get() { return JourneyHistoryHelper.getInstance() }
        val performance: DriverPerformanceHelper get() { return DriverPerformanceHelper.getInstance() }
        val vPerformance: VehiclePerformanceHelper get() { return VehiclePerformanceHelper.getInstance() }
        val notifications: NotificationHelper get() { return NotificationHelper.getInstance() }
        val settings: SettingHelper get() { return SettingHelper.getInstance() }

        // endregion

        /**
         ** POST Network Request (media type before body)
         */
        fun PostNetworkRequest(url: String, mediaType: MediaType, body: String, token: String = urlConstructor.validToken()) {
            // Only swaps the argument order. The default token is worked out from urlConstructor
            // at each call.
            PostNetworkRequest(url, body, mediaType, token)
        }

        /**
         ** POST Network Request
         */
        fun PostNetworkRequest(url: String, body: String, mediaType: MediaType, token: String = urlConstructor.validToken()) {

            // Logs the full URL and body through the network log before sending.
            log.LogNetwork("POST: $url")
            log.LogNetwork("POST BODY: $body")

            // Started before the request is built. The spinner is stopped only by the parse
            // methods the callback reaches.
            startSpinner()

            // Connection: close asks the server not to keep the connection open after this reply.
            val request = Request.Builder().url(url)
                    .addHeader("Authorization", token)
                    .addHeader("Connection","close")
                    .post(RequestBody.create(mediaType, body))
                    .build()

            // enqueue returns at once. The callbacks run later on an OkHttp worker thread.
            client.newCall(request).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {

                    // Some IOExceptions have a null message, so the exception's string form is
                    // used instead.
                    val message = e.message ?: e.toString()

                    parseFailure(message)
                    log.LogError(call.toString())
                    log.LogError("XX - $message")
                }
                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    try {
                        // string() reads the whole body and can be read only once. If it throws,
                        // the catch below turns that into parseFailure.
                        val myString = response.body()?.string()

                        log.Log("RX $myString")

                        if (myString != null){
                            //Have a network response

                            if(myString.contains("Invalid Token",true) || response.code() == 401 || response.code() == 403){
                                //Its an invalid token response
                                LoggingService.getSharedService().LogError("Invalid Token")
                                invalidToken()
                            }else{

                                // A 400 with a body is routed to parseSuccessfulFailure, separate
                                // from transport failures. Any other status outside 2xx, such as a
                                // 404 or 5xx, is a server error; only 2xx reaches the success path.
                                if (response.code() == 400){
                                    //Successful failure response code
                                    LoggingService.getSharedService().LogError("Successful failure - $myString")
                                    // A 400 carries a body the server meant to be read, so it goes
                                    // to its own handler rather than the generic failure path.
                                    parseSuccessfulFailure(myString)

                                }else if (!response.isSuccessful){
                                    // Any other status outside 2xx, such as 404 or 500, gets only
                                    // the fixed text. The body is not passed on.
                                    parseFailure("Server Error")
                                }else{
                                    //Successful response

                                    when (networkCall) {
                                        // The three vehicle-chain calls are decided by the
                                        // networkCall current at reply time, as set by the most
                                        // recent request.
                                        NetworkCalls.Get_Positions -> parseVehicles(myString)

                                        NetworkCalls.Get_Telematics -> parseVehicles(myString)

                                        NetworkCalls.Get_Telematics_Groups -> parseVehicles(myString)

                                        else -> {
                                            parseSuccess(myString)
                                        }
                                    }

                                }

                            }

                        }else{
                            //Network failure
                            parseFailure("Server Error")
                        }

                    } catch (e: Exception) {
                        // This also catches exceptions thrown inside parseVehicles or an
                        // overridden parse method. Those also end as parseFailure("Server Error").
                        val message = e.message
                        if (message != null) {
                            log.LogError("$message : $url")
                        }
                        parseFailure("Server Error")
                    }
                } })
        }

        /**
         ** DELETE Network Request
         */
        fun DeleteNetworkRequest(url: String, body: String, mediaType: MediaType = MEDIA_TYPE_JSON, token: String = urlConstructor.validToken()) {

            // Same status routing as POST, but a 2xx reply always goes to parseSuccess and never
            // to parseVehicles, whatever networkCall holds.
            log.LogNetwork("DELETE: $url")
            log.LogNetwork("DELETE BODY: $body")

            // Started here and stopped only through the parse methods, as with POST.
            startSpinner()

            val request = Request.Builder().url(url)
                    .addHeader("Authorization", token)
                    .addHeader("Connection","close")
                    .delete(RequestBody.create(mediaType, body))
                    .build()

            // Runs asynchronously, with callbacks on an OkHttp worker thread.
            client.newCall(request).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {

                    // Same null-message fallback as the POST failure path.
                    val message = e.message ?: e.toString()

                    parseFailure(message)
                    log.LogError(call.toString())
                    log.LogError("XX - $message")
                }
                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    try {
                        // If reading the body throws, the catch below reports "Server Error".
                        val myString = response.body()?.string()

                        log.Log("RX $myString")

                        if (myString != null){
                            //Have a network response

                            if(myString.contains("Invalid Token",true) || response.code() == 401 || response.code() == 403){
                                //Its an invalid token response
                                LoggingService.getSharedService().LogError("Invalid Token")
                                // The invalid-token test runs before any status check, as in POST.
                                invalidToken()
                            }else{

                                if (response.code() == 400){
                                    //Successful failure response code
                                    LoggingService.getSharedService().LogError("Successful failure - $myString")
                                    // A 400 with a body goes to parseSuccessfulFailure here as
                                    // well.
                                    parseSuccessfulFailure(myString)

                                }else if (!response.isSuccessful){
                                    // Non-2xx codes other than 400 get the fixed text only.
                                    parseFailure("Server Error")
                                }else{
                                    //Successful response
                                        parseSuccess(myString)
                                }

                            }

                        }else{
                            //Network failure
                            parseFailure("Server Error")
                        }

                    } catch (e: Exception) {
                        val message = e.message
                        if (message != null) {
                            log.LogError("$message : $url")
                        }
                        parseFailure("Server Error")
                    }
                } })
        }

        /**
         ** GET Network Request
         */
        fun GetNetworkRequest(url: String, token: String = urlConstructor.validToken()) {

            // Only the URL is logged before sending. The body is logged after it arrives and is
            // known to be non-null.
            log.LogNetwork("GET: $url")

            startSpinner()

            // No method is set on the builder, so OkHttp sends a GET.
            val request = Request.Builder().url(url)
                    .addHeader("Authorization", token)
                    .addHeader("Connection","close")
                    .build()

            // Asynchronous, like POST and DELETE. The callbacks do not run on the main thread.
            client.newCall(request).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {

                    val message = e.message ?: e.toString()

                    parseFailure(message)
                    log.LogError(call.toString())
                    log.LogError("XX - $message")
                }
                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    try {
                        val myString = response.body()?.string()

                        if (myString != null) {

                            log.Log("JSON $myString")

                            // For example, a 200 reply whose body reads "invalid token" still goes
                            // to invalidToken, because the text match ignores case and is checked
                            // before the status code.
                            if (myString.contains("Invalid Token", true) || response.code() == 401 || response.code() == 403) {
                                //Its an invalid token response
                                LoggingService.getSharedService().LogError("Invalid Token")
                                invalidToken()
                            } else {

                                if (response.code() == 400) {
                                    //Successful failure response code
                                    LoggingService.getSharedService().LogError("Successful failure - $myString")
                                    parseSuccessfulFailure(myString)

                                } else if (!response.isSuccessful) {
                                    parseFailure("Server Error")
                                } else {
                                    //Successful response

                                    when (networkCall) {
                                        // The telematics and groups steps both use GET, so in
                                        // practice these branches carry those two chain steps.
                                        NetworkCalls.Get_Positions -> parseVehicles(myString)

                                        NetworkCalls.Get_Telematics-> parseVehicles(myString)

                                        NetworkCalls.Get_Telematics_Groups -> parseVehicles(myString)


                                        else -> {
                                            parseSuccess(myString)
                                        }
                                    }

                                }

                            }

                        } else {
                            //Network failure
                            parseFailure("Server Error")
                        }

                    } catch (e: Exception) {
                        val message = e.message
                        if (message != null) {
                            // Unlike POST and DELETE, only the message is logged here, without the
                            // URL.
                            log.LogError(message)
                        }
                        parseFailure("Server Error")
                    }
                }
            })
        }

    // endregion

    // region '*** Post vehicle locations ***'

        fun PostVehicleCall()

    // endregion

    // region '*** Misc ***'

        val MEDIA_TYPE_JSON: MediaType get() { return MediaType.parse("application/json; charset=UTF-8")!! }
        fun closeKeyboard(closingTarget: EditText)
        /**
         * The default only logs a reminder, so implementers that need database listeners override
         * it.
         */
        fun registerDatabaseListeners() { log.LogError("register Database Listeners may need overriding") }

    // endregion

}
