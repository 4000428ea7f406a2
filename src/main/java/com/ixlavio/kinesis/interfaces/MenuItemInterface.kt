package com.ixlavio.kinesis.interfaces

import com.ixlavio.kinesis.constants.MenuItem

/**
 * Implemented by the menu host that reacts to button taps.
 */
interface MenuItemInterface {
    /// Updates the selection of the calling button
    fun buttonPressed(tag: MenuItem)


    /// Execute callback
    fun <T> runOnMain(block: () -> T)

}
