/*
 * Pairs a Fragments value with a title; both are mutable, and title defaults to empty.
 */
package com.ixlavio.kinesis.models.individual

import com.ixlavio.kinesis.constants.Fragments

data class FragmentModel(
    var fragment: Fragments,
    var title: String = ""
)
