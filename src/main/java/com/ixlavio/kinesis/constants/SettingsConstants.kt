/*
 * Groups two nested enums, one of setting value kinds and one of setting keys; nothing here ties a
 * key to its kind.
 */
package com.ixlavio.kinesis.constants

class SettingsConstants {

    enum class SettingsDataTypes {
        Settings_String, Settings_Integer, Settings_Boolean, Settings_Float, Settings_Long
    }

    enum class SettingsKeys {
        Login, Pass, Selected_ID, Selected_ID_Type, Customer_ID, Token, Distance_Unit, First_Name, Surname, Email_Address, Logged_In, Using_Registration_Number,
        Map_Type, Show_Traffic, Show_Services, Should_Cluster, Cluster_Size, Refresh_Time, Total_Idle_Score, Current_Idle_Score, Search_By, Selected_Search_Type,
        /**
         * FeedbackCounter and FeedbackDone break the underscore naming used elsewhere, so lookups
         * by name must use that exact spelling.
         */
        Selected_Service_ID, Customer_Services_Phone, Single_Customer, FeedbackCounter, FeedbackDone, TouchID, Seen_Updated_Whats_New, Whats_New_Version, User_ID, Customer_Services_Phone_Display,
        Server, Push_Token, Update_Token, Customer_Name;
    }
}
