/*
 * Holds one telematics group as Gson parses it, including its member records, and turns it into a
 * GroupModel for use elsewhere.
 */
package com.ixlavio.kinesis.models.vehiclemodels

import com.google.gson.annotations.SerializedName

data class TelematicsGroupObject(
    @SerializedName("id")
    var id : String = "",
    @SerializedName("name")
    var name : String = "",
    @SerializedName("color")
    var color : String = "",
    @SerializedName("type")
    var type: String = "",
    @SerializedName("group_members")
    var group_members: ArrayList<TelematicsObject> = arrayListOf(),
    var members : Int = 0
)
{
    /**
     * Passes fields by position in GroupModel's order, with a fixed true; members is copied as
     * stored, not counted from group_members.
     */
    fun CreateGroupModel() : GroupModel
    {
        return GroupModel(
            color,
            type,
            id,
            name,
            true,
            members
        )
    }
}
