/*
 * Builds a vertical, titled text field: a TextView title sits above an ErrorlessEditText, and
 * setUpBox creates both as the first step of every constructor. One shared focus listener swaps
 * the title colour and the field's background drawable when the field gains or loses focus. Only
 * the two-argument constructor reads the XML attributes for title, line count and colours, and it
 * does so after setUpBox has created the views they change. Text, input type and error pass
 * straight through to the inner field.
 */
package com.ixlavio.kinesis.customcomponents

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.helperclasses.DisplayHelper

class ComboEditBox : LinearLayout {
    lateinit var edit: ErrorlessEditText
    private var title: TextView? = null

    var titleText: String? = null

    private val backgroundoff = R.drawable.edittext_unselected
    private val backgroundon = R.drawable.edittext_selected

    /**
     * These are defaults until addAttributes replaces them with the resource colours, so boxes
     * built by any other constructor keep red for focus and black otherwise.
     */
    private var highlightColour: Int = Color.RED
    private var normalColour: Int = Color.BLACK

    constructor(context: Context) : super(context) {
        setUpBox(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setUpBox(context)
        // This must run after setUpBox, because addAttributes dereferences title and edit, which
        // setUpBox creates.
        addAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setUpBox(context)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        setUpBox(context)
    }


    private fun addAttributes(context: Context, attrs: AttributeSet) {
        val cb = context.obtainStyledAttributes(attrs, R.styleable.ComboEditBox, 0, 0)
        // styleable index 1: title text resource
        var titleResource = cb.getResourceId(R.styleable.ComboEditBox_boxTitle, R.string.app_name)
        // A missing boxTitle falls back to app_name, so the title stays visible. Only an explicit
        // reference to R.string.empty hides it, and GONE also frees its 25-scaled-pixel row.
        if (titleResource != R.string.empty) {
            title!!.setText(titleResource)
            title!!.visibility = View.VISIBLE
        } else {
            title!!.visibility = View.GONE
        }

        // styleable index 0: maximum number of lines
        var lines = cb.getInt(R.styleable.ComboEditBox_boxLines, 1)
        edit.setMaxLines(lines)
        // For example, boxLines = 3 gives top-start gravity and 10 scaled pixels of padding on all
        // four sides, replacing the zero vertical padding from setUpBox. A single-line field keeps
        // its default gravity and horizontal-only padding.
        if (lines != 1) {
            edit.gravity = Gravity.TOP or Gravity.START
            var padding = DisplayHelper.getInstance().scaleIt(10)
            edit.setPadding(padding, padding, padding, padding)
        }

        normalColour = context.resources.getColor(R.color.unhighlighted)
        highlightColour = context.resources.getColor(R.color.highlighted)
        // The TypedArray is recycled only after every attribute has been read, because its values
        // must not be read after recycle.
        cb.recycle()
    }

    fun setUpBox(context: Context) {
        val padding = DisplayHelper.getInstance().scaleIt(10)
        orientation = LinearLayout.VERTICAL

        title = TextView(context)
        title!!.gravity = Gravity.TOP or Gravity.LEFT
        title!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        edit = ErrorlessEditText(context)
        edit.setBackgroundResource(backgroundoff)
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        edit.setPadding(padding, 0, padding, 0)
        // ofcListener is declared further down, but property initializers run before any secondary
        // constructor body, so it is already assigned when this line runs.
        edit.onFocusChangeListener = ofcListener

        // The title gets a fixed row of 25 scaled pixels, and the field below it is asked to match
        // the parent's height.
        addView(title, ViewGroup.LayoutParams.MATCH_PARENT, DisplayHelper.getInstance().scaleIt(25))
        addView(edit, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun setInputType(type: Int) {
        edit.setInputType(type)
    }

    fun getText() : String {
        return edit.text.toString()
    }

    fun setText(text: String) {
        edit.setText(text)
    }

    /**
     * Gaining focus applies the highlight colour and the selected background. Losing focus
     * restores the normal colour and the unselected background, so the two states always change
     * together.
     */
    private val ofcListener: View.OnFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
            title!!.setTextColor(highlightColour)
            edit.setBackgroundResource(backgroundon)
        } else {
            title!!.setTextColor(normalColour)
            edit.setBackgroundResource(backgroundoff)
        }
    }

    /**
     * An empty, non-null error clears the field's error, because ErrorlessEditText turns it into
     * null.
     */
    var error: CharSequence? get() = edit.error
        set(error) {
        edit.error = error
    }

    /**
     * This only replaces the text and leaves visibility alone, so a title hidden by the boxTitle
     * attribute stays GONE.
     */
    fun setTitle(titleResource: Int) {
        title?.setText(titleResource)
    }
}
