/*
 * Sends analytics events through a single shared instance and maps app screens to the labels used
 * when reporting them. SetUpAnalytics must run first to take the tracker from the application.
 * Until it does, LogString drops every event without error. ScreenName turns a Fragments value
 * into a label, and several screens share one label. Screens not listed fall back to their enum
 * constant name.
 */
package com.ixlavio.kinesis.helperclasses

import android.content.Context
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.ixlavio.kinesis.application.KinesisApplication
import com.ixlavio.kinesis.constants.Fragments

class AnalyticsHelper {

    companion object{
        @JvmField val instance = AnalyticsHelper()
        fun getInstance() = instance

    }
    private var tracker: Tracker? = null

    fun SetUpAnalytics(context: Context) {
        // The cast throws ClassCastException if the application context is not a
        // KinesisApplication.
        tracker = (context.applicationContext as KinesisApplication).getDefaultTracker()
    }

    fun ScreenName(fragment : Fragments) : String{
        // Labels are not unique: "event list" covers three screens, and "DP select vehicle/driver"
        // and "vehicle performance" each cover two. A report cannot tell those screens apart.
        return when(fragment) {
            Fragments.Login_Fragment -> "Login"
            Fragments.Main_Menu -> "Menu"
            Fragments.Select_Customer -> "select customer"
            Fragments.Live_Map -> "Live map"
            Fragments.Street_View -> "Street View"
            Fragments.Driver_Performance -> "Overall score"
            Fragments.ETA -> "ETA"
            Fragments.Driver_Journey_History -> "Journey preview"
            Fragments.Journey_Map -> "Indiv journey"
            Fragments.Driver_Performance_Breakdown -> "Detailled report"
            Fragments.Driver_Performance_Event_Selector -> ""
            Fragments.Driver_Performance_Event_Item_Selector -> "event list"
            Fragments.Driver_Performance_Event_Map -> "Event map view"
            Fragments.Driver_Performance_Event_StreetView -> "Event street view"
            Fragments.Driver_Performance_Speed_Selector -> "speeding events per severity"
            Fragments.Driver_Performance_Speed_Excess_Selector -> "Speeding- event per speed limit"
            Fragments.Driver_Performance_Speed_Item_Selector -> "event list"
            Fragments.Vehicle_Performance -> "vehicle performance"
            Fragments.Contact_Us -> "Contact us"
            Fragments.Contact_Us_Menu -> "Select A Query"
            Fragments.Live_Map_Options -> "Options"
            Fragments.Select_Vehicles-> "Select driver"
            Fragments.Driver_Performance_Select_Driver-> "DP select vehicle/driver"
            Fragments.Journey_History_Sort_Picker_Fragment-> "JH select vehicle/driver"
            Fragments.Journey_History_Date_Picker_Fragment-> "JH date range"
            Fragments.Journey_History_Driver_Picker-> "JH driver list"
            Fragments.Driver_Full_Journey_History_Map-> "JH summary"
            Fragments.Vehicle_Performance_Detail-> "vehicle performance"
            Fragments.Driver_Performance_Graph_Fragment-> "graph"
            Fragments.Journey_History_Sort_Vehicle_Picker_Fragment-> "JH select vehicle"
            Fragments.Journey_History_Group_Picker_Fragment-> "JH select group"
            Fragments.Driver_Performance_Search_Type_Picker-> "DP select vehicle/driver"
            Fragments.Driver_Performance_Date_Picker->"DP date range"
            Fragments.Driver_Performance_Group_Picker_Fragment->"DP select group"
            Fragments.OnBoarding->"whats new"
            Fragments.Journey_History_Individual_Picker_Fragment->"JH select individual driver"
            Fragments.Driver_Performance_Individual_Picker_Fragment->"DP select individual driver"
            Fragments.Driver_Performance_Idling_Item_Selector->"event list"
            else -> fragment.name
        }
    }
    fun LogString(key : String, value : String){
        // The key becomes the event category and the value its action, and no label or value field
        // is set.
        tracker?.send(HitBuilders.EventBuilder().setCategory(key).setAction(value).build())
    }
}
