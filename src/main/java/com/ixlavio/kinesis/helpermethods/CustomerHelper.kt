package com.ixlavio.kinesis.helpermethods

import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.database.entities.Customer
import com.ixlavio.kinesis.helperclasses.CoreVehicleDriverHelper
import com.ixlavio.kinesis.helperclasses.SettingHelper

fun SelectNewCustomer(customer : Customer) {

    // Vehicles of the previous customer are dropped before any new customer data is written.
    SettingHelper.getInstance().RemoveAllVehicles()

    //Kinesis services phone number
    var phoneNumber = customer.kinesis_cust_service_tel_no
    // A blank Kinesis number falls back to the customer's own services number.
    if ((phoneNumber == null) || (phoneNumber == "") || (phoneNumber.isBlank())) {
        phoneNumber = customer.customer_services_tel_no
    }
    //used to display the phone number in the settings screen
    SettingHelper.getInstance().writeString(SettingsConstants.SettingsKeys.Customer_Services_Phone_Display, phoneNumber)

    val countryCode = customer.country_code

    // Only these country codes lose a leading 0, e.g. "01234" with code 44 becomes "+441234".
    if (countryCode == "32" || countryCode == "33" || countryCode == "44" || countryCode == "49") {
        //"For Germany, Belgium, UK and France remove the leading 0"
        phoneNumber = phoneNumber.removePrefix("0")
    }

    // A null number still yields a string here, such as "+44null".
    phoneNumber = "+" + customer.country_code + phoneNumber
    //Kinesis services phone number

    SettingHelper.getInstance().writeString(SettingsConstants.SettingsKeys.Customer_Services_Phone, phoneNumber)

    //Clear Settings
    //Clear track data help
    SettingHelper.getInstance().ClearCustomerData()

    // Name is set before the id, and the map is asked to zoom to the whole fleet.
    CoreVehicleDriverHelper.getInstance().SetCurrentCustomerName(customer.customer_name)
    CoreVehicleDriverHelper.getInstance().SetCurrentCustomer(customer.customer_id)
    CoreVehicleDriverHelper.getInstance().zoomMapToFleet = true
}
