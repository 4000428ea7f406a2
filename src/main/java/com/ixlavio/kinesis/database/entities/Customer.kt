/*
 * Holds one customer's contact details and feature flags as mutable fields and turns them into a
 * CustomerModel. Every field has a default, so an instance can be built with no arguments.
 */
package com.ixlavio.kinesis.database.entities

import com.ixlavio.kinesis.models.usermodels.CustomerModel
import java.util.Date

/**
 * last_updated defaults to the moment of construction, in milliseconds since the epoch, so each
 * instance built without a value gets a fresh timestamp.
 */
data class Customer(
    var customer_id: String = "",
    var customer_name: String = "",
    var kinesis_cust_service_tel_no: String = "",
    var telematics_fleet_type: Int = 0,
    var customer_services_tel_no: String = "",
    var eroute_app_url: String = "",
    var multi_brand_customer: Boolean = false,
    var show_velos_feature: Boolean = false,
    var kinesis_core_customer: Boolean = false,
    var country_code: String = "44",
    var show_telematics_mpg_feature: Boolean = false,
    var last_updated: Long = Date().time,
    var has_live_map: Boolean = false,
    var has_journey_history: Boolean = false,
    var has_driver_performance: Boolean = false,
    var has_group_manage: Boolean = false,
    var is_atom_only_customer: Boolean = false,
) {
    /**
     * Copies fields one to one, adding an is_ prefix for the multi-brand and core-customer flags;
     * last_updated is not carried over.
     */
    fun CreateCustomerModel(): CustomerModel {
        // customerPreferences always starts as a new empty list, so callers must fill it in
        // afterwards.
        return CustomerModel(
            customer_name = customer_name,
            customer_id = customer_id,
            kinesis_cust_service_tel_no = kinesis_cust_service_tel_no,
            telematics_fleet_type = telematics_fleet_type,
            customer_services_tel_no = customer_services_tel_no,
            eroute_app_url = eroute_app_url,
            is_multi_brand_customer = multi_brand_customer,
            show_velos_feature = show_velos_feature,
            is_kinesis_core_customer = kinesis_core_customer,
            country_code = country_code,
            show_telematics_mpg_feature = show_telematics_mpg_feature,
            has_live_map = has_live_map,
            has_journey_history = has_journey_history,
            has_driver_performance = has_driver_performance,
            has_group_manage = has_group_manage,
            is_atom_only_customer = is_atom_only_customer,
            customerPreferences = ArrayList(),
        )
    }
}
