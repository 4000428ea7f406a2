/*
 * Holds a list of error messages for each form field; any field not given stays null.
 */
package com.ixlavio.kinesis.models.contactus

import java.util.ArrayList

data class ContactError (
  var contact_number: ArrayList<String>? = null,
  var user_id: ArrayList<String>? = null,
  var comments: ArrayList<String>? = null,
  var customer_surr_id: ArrayList<String>? = null,
  var invoice: ArrayList<String>? = null
)
