/*
 * Declares menu tags, with No_Tag first at ordinal zero.
 */
package com.ixlavio.kinesis.constants

enum class MenuItem{
    No_Tag,
    Live_Map,
    Journey_History,
    Vehicle_Performance,
    Driver_Performance,
    Notifications,
    Contact_Us,
    Invoices,
    Whats_New,
    Device_Scanner,
    Speeding_Performance,
    /**
     * Resembles ContactQueryTypes.Report_Problem, but the spellings differ, so valueOf cannot map
     * names between the two enums.
     */
    Report_A_Problem,
    Request_A_Callback,
    Request_Training,
    Suggest_New_Feature,
    Invoice_Query,
    Request_Additional_Device,
    Change_Vehicle,
    Remove_Device,
    Call_Us

}
