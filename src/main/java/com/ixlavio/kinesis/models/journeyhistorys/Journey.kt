/*
 * Groups JourneyStep entries under an id and duration; journeys is a second name for journeyList,
 * so both read and replace one list.
 */
package com.ixlavio.kinesis.models.journeyhistorys

class Journey {
    var id: String? = null
    var journeyList = ArrayList<JourneyStep>()
    var duration = 0L
    var showPlayback: Boolean? = false

    // Alias for journeyList
    var journeys: ArrayList<JourneyStep>
        get() {
            return journeyList
        }
        set(value) {
            journeyList = value
        }

    override fun toString(): String {
        // Starts with the default Object text, then the id and list.
        return super.toString() + ", service_id: " + id + ", journeys: " + journeyList
    }
}
