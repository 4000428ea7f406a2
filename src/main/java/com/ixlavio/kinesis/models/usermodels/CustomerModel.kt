package com.ixlavio.kinesis.models.usermodels

/**
 * One customer of the login reply's customer_list, named as the server sends it; keys missing from
 * the reply keep these defaults.
 */
data class CustomerModel(
    val customer_id: String = "",
    val customer_name: String = "",
    val kinesis_cust_service_tel_no: String = "",
    val telematics_fleet_type: Int = 0,
    val customer_services_tel_no: String = "",
    val eroute_app_url: String = "",
    val is_multi_brand_customer: Boolean = false,
    val show_velos_feature: Boolean = false,
    val is_kinesis_core_customer: Boolean = false,
    val country_code: String = "44",
    val show_telematics_mpg_feature: Boolean = false,
    val has_live_map: Boolean = false,
    val has_journey_history: Boolean = false,
    val has_driver_performance: Boolean = false,
    val has_group_manage: Boolean = false,
    val is_atom_only_customer: Boolean = false,
    val customerPreferences: ArrayList<String> = ArrayList(),
)
