// Stand-in for Firebase's FirebaseInstanceId: the token is made on the device once (a random UUID)
// and kept in the application's shared preferences.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences preferences = ActivityThread.currentApplication()
                .getSharedPreferences("instance_id", 0);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return new Task<>(new InstanceIdResult(token), null);
    }
}
