/*
 * Builds a menu page the way its EmptyMenuFragment parent does, but sends each Notifications-type
 * button to a separate handler, while every other button takes the parent's path along with its
 * row.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle

import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.MenuItem
import com.ixlavio.kinesis.customcomponents.KinesisMenuButton
import com.ixlavio.kinesis.models.MenuModel

class MenuPageFragment : EmptyMenuFragment() {
    override fun addButton(button: MenuModel, row: Int) {
        // While the fragment has no activity, no button of any type is added.
        if (activity != null) {
            when (button.buttonType) {
                MenuItem.Notifications -> addNotificationButton(button)
                else -> super.addButton(button, row)
            }
        }
    }

    /**
     * Builds a KinesisMenuButton from the current activity, the model and this fragment, and does
     * not pass the row that the parent's path receives.
     */
    private fun addNotificationButton(button: MenuModel) {
        activity?.let {
            KinesisMenuButton(it, button, this)
        }
    }

    companion object {
        // Creates new instance of MenuPageFragment
        fun newInstance(index: Fragments) = MenuPageFragment().apply {
            // Stores the Fragments value in fragmentID and its ordinal under "index" in the
            // arguments.
            fragmentID = index
            val args = Bundle()
            args.putInt("index", index.ordinal)
            arguments = args
        }
    }
}
