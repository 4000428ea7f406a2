/*
 * Replaces the stored telematics groups with the list Gson reads from the "results" key.
 */
package com.ixlavio.kinesis.models.vehiclemodels

import com.google.gson.annotations.SerializedName
import com.ixlavio.kinesis.database.entities.TelematicsGroup
import com.ixlavio.kinesis.helpermethods.UnNullString
import com.ixlavio.kinesis.views.activities.KinesisActivity
import org.jetbrains.anko.doAsync

data class TelematicsGroupModel(
    @SerializedName("results") var telematicsGroups: ArrayList<TelematicsGroupObject> = arrayListOf()
){
    fun AddOrUpdate() {
        val groupsCopy = telematicsGroups
        // Clearing and inserting run on a background thread through doAsync, so rows may appear
        // after AddOrUpdate returns; a null database skips both.
        doAsync {
            KinesisActivity.database?.telematicsGroupDao()?.clearTelematicsGroup()
            groupsCopy.forEach {
                // Text fields pass through UnNullString, and only the member count is stored, not
                // the members themselves.
                val telematicsGroup = TelematicsGroup(UnNullString(it.id), UnNullString(it.name), UnNullString(it.color), UnNullString(it.type), it.group_members.size)
                KinesisActivity.database?.telematicsGroupDao()?.insertTelematicsGroup(telematicsGroup)
            }
        }
    }
}
