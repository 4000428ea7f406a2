/*
 * Holds the user profile and customer list from a login response and writes those customers to the
 * local database. writeCustomers derives four feature flags from the permission strings and
 * applies the same flags to every customer. The customer table is replaced as a whole on the io
 * scheduler, and the caller does not wait for it.
 */
package com.ixlavio.kinesis.models.usermodels

import com.ixlavio.kinesis.database.entities.Customer
import com.ixlavio.kinesis.views.activities.KinesisActivity

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Date

data class UserModel(
    val user_id: Int,
    val user_first_name: String = "",
    val user_last_name: String = "",
    val user_distance_unit: Int,
    val user_email: String = "",
    val customer_list: List<CustomerModel> = ArrayList()
) {

    /**
     * Each call replaces the stored customers; an empty customer_list clears the table and inserts
     * nothing.
     */
    fun writeCustomers(list: ArrayList<String>){
        val customerlist = ArrayList<Customer>()
        var LiveMap = false
        var ECO = false
        var Journey = false
        var KinGroups = false
        // Strings other than the four matched ones leave every flag false.
        list.forEach {
            when(it){
                "can_access_live_map" -> LiveMap = true
                "can_access_driver_performance" -> {
                    ECO = true
                }
                "can_access_journey_history" -> Journey = true
                "can_manage_kinesis_groups" -> KinGroups = true
            }
        }

        // Each Customer is stamped with the current time in epoch milliseconds when it is built.
        customer_list.forEach {
            customerlist.add(Customer(
                it.customer_id,
                it.customer_name,
                it.kinesis_cust_service_tel_no,
                it.telematics_fleet_type,
                it.customer_services_tel_no,
                it.eroute_app_url,
                it.is_multi_brand_customer,
                it.show_velos_feature,
                it.is_kinesis_core_customer,
                it.country_code,
                it.show_telematics_mpg_feature,
                Date().time,
                LiveMap,
                Journey,
                ECO,
                KinGroups,
                it.is_atom_only_customer
            ))
        }

        // The clear runs before the insert in the same callable, so the new list replaces the old
        // rows rather than merging with them; the caller does not wait for it.
        Single.fromCallable {
            KinesisActivity.database?.customerDao()?.clearCustomers()
            KinesisActivity.database?.customerDao()?.insertCustomers(customerlist)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }
}
