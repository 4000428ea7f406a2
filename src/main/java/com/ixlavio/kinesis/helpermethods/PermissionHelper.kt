package com.ixlavio.kinesis.helpermethods

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.ixlavio.kinesis.constants.Constants

/**
 * True when the camera may be used; otherwise asks for it, and the answer comes to the activity's
 * onRequestPermissionsResult with REQUEST_CAMERA_ACCESS.
 */
fun checkCamera(activity : Activity) : Boolean
{
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
    {
        return true
    }
    // The request is asynchronous, so this returns false even if access is then granted. The
    // outcome arrives only in the callback.
    ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), Constants.REQUEST_CAMERA_ACCESS)
    return false
}
