// Stand-in for Crashlytics' crash reporting kit: nothing is reported; Fabric logs that it was started.
package com.crashlytics.android;

public class Crashlytics {
    @Override
    public String toString() {
        return "Crashlytics";
    }
}
