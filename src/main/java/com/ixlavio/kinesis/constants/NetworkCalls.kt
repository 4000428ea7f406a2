/*
 * Declares network request identifiers; No_Call sits mid-list, so it does not hold ordinal zero.
 */
package com.ixlavio.kinesis.constants

enum class NetworkCalls {
    Login,
    Get_Devices,
    Get_Directions,
    Get_History,
    Get_Individual_Journeys,
    Get_Event_Summary,
    Get_Event_Breakdown,
    Get_Stations,
    Get_Station_Directions,
    Get_Group_Event_Summary,
    Get_Vehicle_Performance,
    Get_Positions,
    Get_Telematics_Groups,
    Send_Contact_Request,
    Get_Telematics,
    Get_Company_Performance,
    /**
     * Get_Address and Get_Address_Live_Map are separate values, so code can tell the two address
     * lookups apart.
     */
    Get_Address,
    Get_Address_Live_Map,
    No_Call,
    Fetch_Invoices,
    Get_PDF_Link,
    Search_Invoices,
    Send_NPS,
    Send_Token,
    Fetch_Notifications,
    Delete_Notifications,
    Marketing_Base,
    Marketing_Body,
    Fetch_Notification_Count
}
