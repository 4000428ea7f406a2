package com.ixlavio.kinesis.helperclasses

import android.util.Base64

/**
 * NO_WRAP keeps the value on one line: "a:b" gives "Basic YTpi".
 */
class LoginHelper {
    /**
     * The Authorization value of the login request: "Basic " and base64 of "user:pass".
     */
    fun auth(userName: String, password: String): String =
        "Basic " + Base64.encodeToString("$userName:$password".toByteArray(), Base64.NO_WRAP)
}
