/*
 * Holds a vehicle group's stored fields, defaulting to empty or zero, and converts them into a
 * GroupModel.
 */
package com.ixlavio.kinesis.database.entities

import com.ixlavio.kinesis.models.vehiclemodels.GroupModel

data class VehiclesGroup(
    var id: String = "",
    var name: String = "",
    var color: String = "",
    var type: String = "",
    var members: Int = 0
) {
    fun CreateVehicleGroupModel(): GroupModel {
        // Arguments are positional (color, type, id, name, a fixed true, members), so their order
        // must match GroupModel's constructor.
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
