/*
 * Provides one shared OkHttpClient, built on first access, so every caller uses the same timeouts.
 */
package com.branerix.kotlinplayground.Communications

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

object OKHTTPInstance {

    /**
     * Reads may wait 60 seconds, longer than the 40 allowed for connecting and writing.
     */
    val client: OkHttpClient =
        OkHttpClient.Builder()
                .connectTimeout(40, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()

}
