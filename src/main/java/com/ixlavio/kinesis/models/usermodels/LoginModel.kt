/*
 * Turns a login response into the signed-in user. On success it stores the token for later
 * requests, picks a customer when there is only one, saves profile fields to settings, and
 * replaces the stored user and customers. On failure it logs the detail and clears the stored
 * user. UpdateOrAdd passes the permission list on to UserModel.writeCustomers, so every stored
 * customer gets the same feature flags. Database writes run on the io scheduler and are not
 * awaited, so callers get the User before the rows are saved.
 */
package com.ixlavio.kinesis.models.usermodels

import com.ixlavio.kinesis.common.LoggingService
import com.ixlavio.kinesis.communications.URLConstructor
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.database.entities.Customer
import com.ixlavio.kinesis.database.entities.User
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.helpermethods.SelectNewCustomer
import com.ixlavio.kinesis.views.activities.KinesisActivity

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date

/**
 * Every field except user_config has a default, so user_config must always be supplied when
 * building a LoginModel.
 */
data class LoginModel (
    val token: String = "",
    val detail: String = "",
    val user_config: UserModel,
    val permissions: ArrayList<String> = ArrayList(),
    val success: Boolean = false

) {

    /**
     * Returns the User built from user_config when success is true, or null otherwise; the success
     * branch also changes the token, settings and database state.
     */
    fun UpdateOrAdd(): User? {
        if(success){
            // The stored value carries a "Token " prefix in front of the raw token.
            URLConstructor.constructor.setUserToken("Token $token")
            var customer_id = ""
            var multicustomer = false
            // Two or more customers mark the user as multi-customer: a size of 3 gives true and no
            // customer is selected here, while a size of 1 gives false.
            if(user_config.customer_list.size >= 2){
                multicustomer = true
            }

            // With an empty list, customer_id stays empty and multicustomer stays false, so
            // nothing is selected.
            if(user_config.customer_list.size > 0)
            {
                // The first customer's id is kept even for multi-customer users.
                customer_id = user_config.customer_list[0].customer_id
                if(!multicustomer){
                    // Only a single customer: select it directly with the user's permission flags
                    var LiveMap = false
                    var ECO = false
                    var Journey = false
                    var KinGroups = false
                    // Unrecognised permission strings are ignored, and a repeated string just sets
                    // the same flag again.
                    permissions.forEach {
                        when(it){
                            "can_access_live_map" -> LiveMap = true
                            "can_access_driver_performance" -> {
                                ECO = true
                            }
                            "can_access_journey_history" -> Journey = true
                            "can_manage_kinesis_groups" -> KinGroups = true
                        }
                    }

                    val customer =  user_config.customer_list[0]
                    // Date().time stamps the selection in epoch milliseconds; the flags are passed
                    // in the order LiveMap, Journey, ECO, KinGroups, which differs from the order
                    // they are declared in.
                    SelectNewCustomer(
                        Customer(
                            customer.customer_id,
                            customer.customer_name,
                            customer.kinesis_cust_service_tel_no,
                            customer.telematics_fleet_type,
                            customer.customer_services_tel_no,
                            customer.eroute_app_url,
                            customer.is_multi_brand_customer,
                            customer.show_velos_feature,
                            customer.is_kinesis_core_customer,
                            customer.country_code,
                            customer.show_telematics_mpg_feature,
                            Date().time,
                            LiveMap,
                            Journey,
                            ECO,
                            KinGroups,
                            customer.is_atom_only_customer
                        )
                    )
                }

            }

            val user = User(user_config.user_id, user_config.user_first_name, user_config.user_last_name, user_config.user_distance_unit, user_config.user_email, token, customer_id, multicustomer)

            // Profile fields are written to settings synchronously, before the async database
            // write; the distance unit is stored as its string form.
            SettingHelper.instance.writeInt(SettingsConstants.SettingsKeys.User_ID, user_config.user_id)
            SettingHelper.instance.writeString(SettingsConstants.SettingsKeys.First_Name, user_config.user_first_name)
            SettingHelper.instance.writeString(SettingsConstants.SettingsKeys.Surname, user_config.user_last_name)
            SettingHelper.instance.writeString(SettingsConstants.SettingsKeys.Email_Address, user_config.user_email)
            SettingHelper.instance.writeString(SettingsConstants.SettingsKeys.Distance_Unit, user_config.user_distance_unit.toString())

            // Clearing before inserting leaves only this user from this path; the chain is
            // subscribed without waiting, so the method returns before it runs.
            Single.fromCallable {
                KinesisActivity.database?.userDao()?.clearUsers()
                KinesisActivity.database?.userDao()?.insertUser(user)
            }
            .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()

            // Stores every customer in the list, including the one just selected, with the same
            // permission flags.
            user_config.writeCustomers(permissions)

            return user
        } else {
            LoggingService.sharedService.LogError("No success recieved: ${detail}")

            // A failed login removes any previously stored user, so an earlier session's user row
            // is not kept.
            Single.fromCallable {
                KinesisActivity.database?.userDao()?.clearUsers()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()

            return null
        }
    }
}
