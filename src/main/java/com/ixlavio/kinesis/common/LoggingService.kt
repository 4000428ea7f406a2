package com.ixlavio.kinesis.common

import android.util.Log as AndroidLog

/**
 * The app's one logger: every entry goes to logcat, network traffic and feedback under their own
 * tags.
 */
class LoggingService {

    fun Log(message: String) { AndroidLog.d(TAG, message) }

    fun LogError(message: String) { AndroidLog.e(TAG, message) }

    fun LogNetwork(message: String) { AndroidLog.i(NETWORK_TAG, message) }

    /**
     * Logcat cuts an entry at about 4000 characters, so a long one is written in pieces.
     */
    fun LogLongEntry(message: String) { message.chunked(MAX_ENTRY).forEach { Log(it) } }

    fun SendFeedback(message: String) { AndroidLog.i(FEEDBACK_TAG, message) }

    companion object {
        private const val TAG = "Kinesis"
        private const val NETWORK_TAG = "KinesisNetwork"
        private const val FEEDBACK_TAG = "KinesisFeedback"
        private const val MAX_ENTRY = 4000

        /**
         * JvmField lets Java read LoggingService.sharedService directly. getSharedService returns
         * the same object.
         */
        @JvmField val sharedService = LoggingService()
        fun getSharedService() = sharedService
    }
}
