/*
 * Holds a contact-form record whose defaults let it stand with only its errors set.
 */
package com.ixlavio.kinesis.models.contactus

data class ContactUsModel(
    val success: Boolean = true,
    val feedback_id: String = "",
    val created: String = "",
    val user_id: Int = 0,
    val customer_surr_id: String = "",
    val name: String = "",
    val email_address: String = "",
    val comments: String = "",
    val contact_form_type: String = "",
    val contact_number: String = "",
    val callback_time: String = "",
    val errors: ContactError? = null
) {
    /**
     * Only errors is set here; success keeps its default of true.
     */
    constructor(error: ContactError): this(errors = error)
}
