/*
 * Room entity for the telematics_group table, keyed by id, which copies each column into a
 * TelematicsGroupObject field of the same name.
 */
package com.ixlavio.kinesis.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.ixlavio.kinesis.models.vehiclemodels.TelematicsGroupObject

@Entity(tableName = "telematics_group",)
data class TelematicsGroup (
    @PrimaryKey
    var id: String = "",
    var name: String = "",
    var color: String = "",
    var type: String = "",
    var members: Int = 0
)
{
    /**
     * members defaults to 0 and, like every field here, stays mutable.
     */
    fun CreateTelematicsGroupModel (): TelematicsGroupObject {
        return TelematicsGroupObject(
            color = color,
            type = type,
            id = id,
            name = name,
            members = members
        )
    }
}
