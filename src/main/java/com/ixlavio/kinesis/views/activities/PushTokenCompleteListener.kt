/*
 * Handles completion of a Firebase instance ID token request. A failure is only logged. On
 * success, the token is logged and compared with the one saved in settings. When the tokens
 * differ, the new token is saved and the Update_Token flag is set to true.
 */
package com.ixlavio.kinesis.views.activities

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import com.ixlavio.kinesis.common.LoggingService
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.helperclasses.SettingHelper

object PushTokenCompleteListener : OnCompleteListener<InstanceIdResult?>  {

        override fun onComplete(task: Task<InstanceIdResult?>) {
            // On failure nothing in settings is touched, so any previously saved token stays as it
            // was.
            if (!task.isSuccessful) {
                LoggingService.sharedService.Log(task.exception.toString())
                return
            }

            // Get new Instance ID token
            val token = task.result?.token
            // A missing result or null token ends the callback silently, with no log entry.
            if(token != null){
                LoggingService.sharedService.Log("Push Token: $token")
                val savedToken = SettingHelper.instance.readString(SettingsConstants.SettingsKeys.Push_Token)
                // Writing only on a change means an unchanged token never re-raises Update_Token.
                if (savedToken != token) {
                    SettingHelper.instance.writeString(SettingsConstants.SettingsKeys.Push_Token, token)
                    SettingHelper.instance.writeBool(SettingsConstants.SettingsKeys.Update_Token, true)
                }
            }
        }
    }
