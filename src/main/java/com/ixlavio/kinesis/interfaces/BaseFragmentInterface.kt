package com.ixlavio.kinesis.interfaces

import android.widget.EditText
import com.ixlavio.kinesis.constants.Fragments

/**
 * Implementers inherit every ShortcutInterface getter, so the log used by the default
 * registerDatabaseListeners comes from there and needs no field of its own.
 */
interface BaseFragmentInterface : ShortcutInterface {
    /// Reference to this view type
    var fragmentID: Fragments?

    // preset functions
    /// Adds the title into the toolbar on this fragment
    /// - Parameter title: String?: Title to display in the navigation bar
    fun AddTitle(title: String?)

    /// Navigate to this fragment from parent activity
    fun NavigateTo(fragment: Fragments)

    /// Called when a fragment is created for setup
    fun CompleteFragmentCreation()

    /// Forces a view to close the keyboard
    /// - Parameter closingTarget: EditText: Text field we need to remove the keyboard from
    fun closeKeyboard(closingTarget: EditText?)

    /// Registers all database listeners for this fragment
    /// This is expected to be implemented by classes that implement us
    fun registerDatabaseListeners() {
        /// Display a warning that it has not been overridden
        log.LogError("register Database Listeners may need overriding")
    }
}
