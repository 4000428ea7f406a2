/*
 * Receives EggRating selections, and both the positive and negative handlers ignore the selection
 * and its tag.
 */
package com.ixlavio.kinesis.views.activities

import com.eggdigital.android.eggrating.EggRating

internal class RatingSelectCallback : EggRating.OnSelectCallBack {

    override fun onPositive(tag: String) {}

    override fun onNegative(tag: String) {}




}
