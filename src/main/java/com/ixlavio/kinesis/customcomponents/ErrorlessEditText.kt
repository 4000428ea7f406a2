/*
 * An EditText whose setError treats an empty, non-null message as no error. In both branches it
 * still places the given icon as the right-hand compound drawable.
 */
package com.ixlavio.kinesis.customcomponents

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.EditText

class ErrorlessEditText : EditText {
    constructor(context : Context) : super(context) {}
    constructor(context : Context, attrs : AttributeSet) : super(context, attrs) {}

    override fun setError (error : CharSequence?, icon : Drawable?) {
        // An empty sequence becomes null so that the error popup is removed instead of shown with
        // no text.
        if (error != null && error.length == 0) {
            super.setError(null, icon)
            setCompoundDrawables(null, null, icon, null)
        } else {
            super.setError(error, icon)
            setCompoundDrawables(null, null, icon, null)
        }
    }
}
