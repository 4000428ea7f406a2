/*
 * Keeps the contact query type chosen and an NPS id in one shared instance. formType turns the
 * chosen type into a one-letter form code.
 */
package com.ixlavio.kinesis.helperclasses

import com.ixlavio.kinesis.constants.ContactsConstants.ContactQueryTypes

class ContactHelper {
    var currentContact: ContactQueryTypes = ContactQueryTypes.Unknown
    var npsID : String = ""

    fun formType() : String{
        return when (currentContact){
            ContactQueryTypes.Request_Training -> "T"
            ContactQueryTypes.Request_Callback -> "C"
            ContactQueryTypes.Request_Devices -> "D"
            ContactQueryTypes.Report_Problem -> "P"
            ContactQueryTypes.Suggest_Feature -> "F"
            ContactQueryTypes.Invoice_Query -> "Q"
            ContactQueryTypes.Change_Vehicle -> "V"
            ContactQueryTypes.Remove_Device -> "R"
            else -> "P"
        }
    }

    companion object{
        @JvmField val instance = ContactHelper()
        fun getInstance() = instance

    }
}
