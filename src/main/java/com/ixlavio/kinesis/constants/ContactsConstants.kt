/*
 * Nests ContactQueryTypes in an otherwise empty class, so callers reach it as
 * ContactsConstants.ContactQueryTypes.
 */
package com.ixlavio.kinesis.constants

class ContactsConstants {

    enum class ContactQueryTypes {
        Report_Problem,
        Request_Callback,
        Request_Training,
        Suggest_Feature,
        Invoice_Query,
        Request_Devices,
        Unknown,
        Remove_Device,
        Change_Vehicle
    }

}
