package com.ixlavio.kinesis.communications

import com.branerix.kotlinplayground.Communications.OKHTTPInstance

/**
 * The app's one shared OkHttp client is the one OKHTTPInstance builds: KOKHTTP.instance.client.
 */
object KOKHTTP {
    /**
     * Holds OKHTTPInstance itself, so no client is built in this object.
     */
    val instance = OKHTTPInstance
}
