/*
 * Pairs a display text with an integer value, defaulting to empty and zero, behind explicit
 * accessors.
 */
package com.ixlavio.kinesis.models.directions

data class TextValue (
	private var text: String = "",
	private var value: Int = 0
) {

	fun getText(): String {
		return text
	}

	fun setText(text: String) {
		this.text = text
	}

	fun getValue(): Int {
		return value
	}

	fun setValue(value: Int) {
		this.value = value
	}

	/**
	 * Starts with Any's identity string.
	 */
	override fun toString(): String {
		return super.toString() +
			", text: $text" +
			", value: $value"
	}
}
