/*
 * Sends authenticated GET, POST and DELETE requests through a shared OkHttp client and routes each
 * asynchronous response to overridable hooks: invalidToken for rejected tokens,
 * parseSuccessfulFailure for 400, parseFailure for errors, and parseSuccess or parseVehicles for
 * success. The mutable networkCall value decides that routing and must be set before a request is
 * sent. Vehicle loading is a chain driven by networkCall: a positions POST fills
 * currentDeviceBase, telematics customers then fetch and merge telematics, permitted callers fetch
 * and merge telematics groups, and the chain ends in PostVehicleCall. Implementers supply the
 * spinner, the token hook, PostVehicleCall and the state fields.
 */
package com.ixlavio.kinesis.interfaces

import android.os.Handler
import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ixlavio.kinesis.common.LoggingService
import com.ixlavio.kinesis.communications.KOKHTTP
import com.ixlavio.kinesis.constants.NetworkCalls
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
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

interface NetworkInterface : ShortcutInterface {

    val client: OkHttpClient get() = KOKHTTP.instance.client

    /**
     * A new Gson is built on every read. Int::class.java and Long::class.java are the primitive
     * int and long classes, so the custom adapters apply to primitive fields, alongside String.
     */
    val gson: Gson get() {
        return GsonBuilder()
                .registerTypeAdapter(Int::class.java, IntTypeAdapter())
                .registerTypeAdapter(String::class.java, StringTypeAdapter())
                .registerTypeAdapter(Long::class.java, LongTypeAdapter())
                .setPrettyPrinting().create()
    }

    /**
     * MediaType.parse returns null for an unparseable string; the !! turns that into an exception
     * instead of a null header.
     */
    val MEDIA_TYPE_JSON: MediaType get() = MediaType.parse("application/json; charset=UTF-8")!!

    /**
     * Read when the response arrives, not when the request is sent, so reassigning it while a
     * request is in flight changes how that response is parsed.
     */
    var networkCall: NetworkCalls
    /**
     * Request parameters serialised by postData; addParam writes into this map and clearParams
     * swaps in a new one.
     */
    var params: HashMap<String, String>

    /**
     * Replaced wholesale by each positions response, then merged into by the telematics and
     * telematics-group responses.
     */
    var currentDeviceBase: PositionModel

    fun startSpinner()
    fun stopSpinner()

    /**
     * Serialises params on every read and logs it at error level. For example, a map with key a
     * and value 1 gives a pretty-printed object with the single field "a": "1".
     */
    val postData: String get() {
        val json = gson.toJson(params)
        Log.e("WRD", json)
        return json
    }

    /**
     * Final step of the vehicle chain, reached after the groups response, when the groups response
     * parses to null, or when groups may not be called.
     */
    fun PostVehicleCall()

    /**
     * Called instead of any parse hook when the status is 401 or 403 or the body contains "Invalid
     * Token" in any case; nothing here stops the spinner on that path.
     */
    fun invalidToken()

    /**
     * The token argument, by default the current valid one, is sent as the Authorization header.
     */
    fun DeleteNetworkRequest(url: String, body: String, mediaType: MediaType = MEDIA_TYPE_JSON, token: String = urlConstructor.validToken()) {
        log.LogNetwork("DELETE: " + url)
        log.LogNetwork("DELETE BODY: " + body)
        // Paired with the stopSpinner call made by every default parse hook.
        this.startSpinner()

        // "Connection: close" asks the server not to keep the connection open after this exchange.
        val request = Request.Builder().url(url)
                .addHeader("Authorization", token)
                .addHeader("Connection", "close")
                .delete(RequestBody.create(mediaType, body))
                .build()

        // enqueue returns at once; OkHttp runs the callback on its own background thread, so every
        // hook below runs off the main thread.
        client.newCall(request).enqueue(object : Callback {
            // A message-less IOException is reported by its class name, so the failure hook, and
            // with it stopSpinner, always runs.
            override fun onFailure(call: Call, e: IOException) {
                val message = e.message ?: e.toString()
                parseFailure(message)
                log.LogError(call.toString())
                log.LogError("XX - " + message)
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                try {
                    // The body can be read only once; body() may be null, which is handled as a
                    // server error below.
                    val result = response.body()?.string()

                    log.Log("RX " + result)

                    if(result != null) {
                        // The token check comes first, so a 200 response whose body mentions an
                        // invalid token still goes to invalidToken.
                        if (result.contains("Invalid Token", true) || response.code() == 401 || response.code() == 403) {
                            LoggingService.getSharedService().LogError("Invalid Token")
                            invalidToken()
                            return
                        } else if (response.code() == 400) {
                            LoggingService.getSharedService().LogError("Successful failure - " + result)
                            parseSuccessfulFailure(result)
                        } else if (!response.isSuccessful) {
                            parseFailure("Server Error")
                        } else {
                            parseSuccess(result)
                        }
                    } else {
                        parseFailure("Server Error")
                    }
                } catch (e: Exception) {
                    if (e.message != null) {
                        log.LogError(e.message!! + " : " + url)
                    }
                    parseFailure("Server Error")
                }
            }
        })
    }

    /**
     * Same status checks as DELETE, but a successful body is sent to parseVehicles when
     * networkCall is one of the three vehicle calls.
     */
    fun GetNetworkRequest(url: String, token: String = urlConstructor.validToken()) {
        log.LogNetwork("GET: " + url)
        this.startSpinner()

        val request = Request.Builder().url(url).addHeader("Authorization", token).addHeader("Connection", "close").build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val message = e.message ?: e.toString()
                parseFailure(message)
                log.LogError(call.toString())
                log.LogError("XX - " + message)
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                try {
                    val result = response.body()?.string()

                    if (result != null) {
                        // Logged only when the body is non-null, unlike POST and DELETE, which log
                        // "RX null" too.
                        log.Log("JSON " + result)

                        if (result.contains("Invalid Token", true) || response.code() == 401 || response.code() == 403) {
                            LoggingService.getSharedService().LogError("Invalid Token")
                            invalidToken()
                            return
                        } else if (response.code() == 400) {
                            LoggingService.getSharedService().LogError("Successful failure - " + result)
                            parseSuccessfulFailure(result)
                        } else if (!response.isSuccessful) {
                            parseFailure("Server Error")
                        } else {
                            // Every other networkCall value falls back to parseSuccess.
                            when (networkCall) {
                                NetworkCalls.Get_Positions -> parseVehicles(result)
                                NetworkCalls.Get_Telematics -> parseVehicles(result)
                                NetworkCalls.Get_Telematics_Groups -> parseVehicles(result)
                                else -> parseSuccess(result)
                            }
                        }
                    } else {
                        parseFailure("Server Error")
                    }
                } catch (e: java.lang.Exception) {
                    if (e.message != null) {
                        log.LogError(e.message!!)
                    }
                    parseFailure("Server Error")
                }
            }
        })
    }

    /**
     * Overload with mediaType before body; it only swaps the arguments and delegates.
     */
    fun PostNetworkRequest(url: String, mediaType: MediaType, body: String, token: String = urlConstructor.validToken()) { PostNetworkRequest(url, body, mediaType, token) }

    fun PostNetworkRequest(url: String, body: String, mediaType: MediaType, token: String = urlConstructor.validToken()) {
        log.LogNetwork("POST: " + url)
        log.LogNetwork("POST BODY: " + body)
        this.startSpinner()

        // As with DELETE, the token argument is sent, by default the current valid one.
        val request = Request.Builder().url(url).addHeader("Authorization", token).addHeader("Connection", "close").post(RequestBody.create(mediaType, body)).build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val message = e.message ?: e.toString()
                parseFailure(message)
                log.LogError(call.toString())
                log.LogError("XX - " + message)
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                try {
                    val result = response.body()?.string()

                    log.Log("RX " + result)

                    if(result != null) {
                        if (result.contains("Invalid Token", true) || response.code() == 401 || response.code() == 403) {
                            LoggingService.getSharedService().LogError("Invalid Token")
                            invalidToken()
                            return
                        } else if (response.code() == 400) {
                            LoggingService.getSharedService().LogError("Successful failure - " + result)
                            parseSuccessfulFailure(result)
                        } else if (!response.isSuccessful) {
                            parseFailure("Server Error")
                        } else {
                            when (networkCall) {
                                NetworkCalls.Get_Positions -> parseVehicles(result)
                                NetworkCalls.Get_Telematics -> parseVehicles(result)
                                NetworkCalls.Get_Telematics_Groups -> parseVehicles(result)
                                else -> parseSuccess(result)
                            }
                        }
                    } else {
                        parseFailure("Server Error")
                    }
                } catch (e: Exception) {
                    if (e.message != null) {
                        log.LogError(e.message!! + " : " + url)
                    }
                    parseFailure("Server Error")
                }
            }
        })
    }

    /**
     * Default hooks only stop the spinner; an override replaces this, so it must stop the spinner
     * itself.
     */
    fun parseSuccess(response: String) {
        this.stopSpinner()
    }
    fun parseFailure() {
        this.stopSpinner()
    }
    fun parseFailure(error: String) {
        this.stopSpinner()
    }
    fun parseFailure(response: Response) {
        this.stopSpinner()
    }
    fun parseSuccessfulFailure(response: String) {
        this.stopSpinner()
    }

    fun clearParams() {
        // Replaces the map rather than clearing it, so any earlier reference to the old map keeps
        // its entries.
        params = HashMap()
    }

    fun addParam(key: String, value: String) {
        params[key] = value
    }

    fun CallNetworkPositions() {
        // Positions are held back while networkCall is Get_Address_Live_Map or Get_Stations, so
        // those responses are not routed as positions.
        if (networkCall != NetworkCalls.Get_Address_Live_Map
                && networkCall != NetworkCalls.Get_Stations) {
            networkCall = NetworkCalls.Get_Positions
            PostNetworkRequest(urlConstructor.GetLivePositions(), "", MEDIA_TYPE_JSON)
        } else {
            log.Log("Live call blocked......")
            // Retries every 1000 ms for as long as one of those calls is current. Handler() binds
            // to the calling thread's Looper, so this must be called on a Looper thread.
            Handler().postDelayed({ CallNetworkPositions() }, 1000)
        }
    }

    fun CallTelematics() {
        networkCall = NetworkCalls.Get_Telematics
        // networkCall is set before the request so the response is routed to the telematics branch
        // of parseVehicles.
        GetNetworkRequest(urlConstructor.telematics)
    }

    fun CallTelematicGroups() {
        // Without permission the groups request is skipped and the chain goes straight to
        // PostVehicleCall.
        if (core.CanCallGroups()) {
            log.Log("Call telematics groups - permission given")
            networkCall = NetworkCalls.Get_Telematics_Groups
            GetNetworkRequest(urlConstructor.telematicsGroups)
        } else {
            log.Log("Cannot call telematics groups - no permission given")
            PostVehicleCall()
        }
    }

    fun parseVehicles(response: String) {
        log.LogLongEntry(response)
        // Each branch handles one step of the chain and then starts the next call.
        if (networkCall == NetworkCalls.Get_Positions) { //  A position call returned, let's load it to the model
            log.Log("V response: " + response)
            currentDeviceBase = gson.fromJson(response, PositionModel::class.java)
            // For telematics customers, saving and publishing the vehicle list wait until the
            // telematics response has been merged.
            if (core.IsTelematicsCustomer()) { // Telematics customer? Let's call the telematics
                CallTelematics()
            } else { // No telematics, save the positions, then update the vehicle list
                log.Log("1")
                currentDeviceBase.AddOrUpdate()
                core.SetCurrentVehicleList(currentDeviceBase.devices)
                this.stopSpinner()
                CallTelematicGroups()
            }
        } else if (networkCall == NetworkCalls.Get_Telematics) { //  A telematics call returned, let's sort the telematics out
            log.Log("T response: " + response)
            val tempTelematicsModel = gson.fromJson(response, TelematicsModel::class.java)

            // Gson returns null for an empty body, so that case skips the merge and moves on to
            // the groups step.
            if (tempTelematicsModel == null) { // There was nothing to add.
                this.stopSpinner()
                CallTelematicGroups()
                return
            }

            // Telematics is not null. Save it, then merge it into the main model
            tempTelematicsModel.AddOrUpdate()
            // Merges each telematics object into the matching device of currentDeviceBase.
            SortTelematics(tempTelematicsModel.telematics)

            log.Log("2")
            // Resave, replace null fields with empty strings, then update the lists
            currentDeviceBase.AddOrUpdate()
            // Runs after both AddOrUpdate calls and before the list is handed to
            // SetCurrentTelematicsList, so the core receives empty strings where the response had
            // nulls.
            for (telematicsObject: TelematicsObject in tempTelematicsModel.telematics) {
                telematicsObject.telematics_object_id = UnNullString(telematicsObject.telematics_object_id)
                telematicsObject.driver_id = UnNullString(telematicsObject.driver_id)
                telematicsObject.driver_name = UnNullString(telematicsObject.driver_name)
                telematicsObject.mobile_phone = UnNullString(telematicsObject.mobile_phone)
                telematicsObject.service_id = UnNullString(telematicsObject.service_id)
                telematicsObject.vehicle_registration = UnNullString(telematicsObject.vehicle_registration)
                telematicsObject.cardpack_ref = UnNullString(telematicsObject.cardpack_ref)
                telematicsObject.type = UnNullString(telematicsObject.type)
            }

            log.Log("4")

            core.SetCurrentVehicleList(currentDeviceBase.devices)
            core.SetCurrentVehicleGroup(currentDeviceBase.device_groups)
            core.SetCurrentTelematicsList(tempTelematicsModel.telematics)

            this.stopSpinner()
            CallTelematicGroups()
        } else if (networkCall == NetworkCalls.Get_Telematics_Groups) { // A telematics group call returned. Let's load it and sort it.
            log.Log("G response: " + response)
            val tempTelematicsGroupModel = gson.fromJson(response, TelematicsGroupModel::class.java)

            // As with telematics, a null parse skips to the end of the chain.
            if (tempTelematicsGroupModel == null) { // There was nothing to add.
                this.stopSpinner()
                PostVehicleCall()
                return
            }

            // Groups are not null. Save them, then merge them into the main model
            tempTelematicsGroupModel?.AddOrUpdate()
            // Rebuilds currentDeviceBase.device_groups, so it must run before
            // SetCurrentVehicleGroup below.
            SortTelematicsGroups(tempTelematicsGroupModel.telematicsGroups)


            core.SetCurrentTelematicsGroup(tempTelematicsGroupModel.telematicsGroups)
            core.SetCurrentVehicleGroup(currentDeviceBase.device_groups)

            log.Log("3")
            currentDeviceBase.AddOrUpdate()
            PostVehicleCall()
        }
    }

    /**
     * Calls updateDevice once per object, in list order.
     */
    private fun SortTelematics(telematics_list: List<TelematicsObject>) {
        for (i in telematics_list) {
            currentDeviceBase.updateDevice(i)
        }
    }

    private fun SortTelematicsGroups(telematics_list: List<TelematicsGroupObject>) {
        // Cleared first so groups missing from this response do not survive: if the last response
        // had 3 groups and this one has 2, only those 2 remain.
        currentDeviceBase.device_groups = ArrayList()
        for (i in telematics_list) {
            // For example, a group with 4 entries in group_members gets members = 4.
            i.members = i.group_members.size // Store the number of members in the group
            currentDeviceBase.updateDeviceGroups(i)
        }
    }
}
