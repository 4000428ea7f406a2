/*
 * A feedback record whose mutable fields default to empty strings and a zero rating.
 */
package com.ixlavio.kinesis.models.feedback

data class Feedback (
        var customer_id: String = "",
        var date: String = "",
        var device_model: String = "",
        var rating: Int = 0,
        var review: String = ""
) {
    override fun toString(): String {
        return "Feedback(customer_id=$customer_id, date=$date, device_model=$device_model, rating=$rating, review=$review)"
    }
}
