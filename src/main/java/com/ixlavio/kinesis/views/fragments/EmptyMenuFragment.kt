/*
 * Lays out menu buttons built from a list of MenuModel entries in four horizontal rows and passes
 * their presses on to a delegate. A caller hands over the list with populate(buttons). The rows
 * are rebuilt only by the no-argument populate(), which onResume runs, so a list set after resume
 * stays unseen until populate() is called again. Each rebuild hides and empties every row. It then
 * places three or fewer models one per row, or more than three models two per row. A row is shown
 * again only once a button is added to it.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.MenuItem
import com.ixlavio.kinesis.customcomponents.KinesisCallButton
import com.ixlavio.kinesis.customcomponents.KinesisMenuButton
import com.ixlavio.kinesis.customcomponents.KinesisNotificationButton
import com.ixlavio.kinesis.interfaces.MenuItemInterface
import com.ixlavio.kinesis.models.MenuModel

/**
 * A fragment showing menu buttons in up to four rows.
 */
open class EmptyMenuFragment: BaseFragment(), MenuItemInterface {
    /**
     * Gets every button press that buttonPressed passes on. While this is null, presses are
     * dropped.
     */
    var delegate: MenuItemInterface? = null
    /**
     * The models that populate() renders. populate(buttons) stores the caller's list itself, so
     * later changes to that list show up at the next rebuild.
     */
    var modelArray: ArrayList<MenuModel> = ArrayList()
    /**
     * These four rows are set in onCreateView. populate and addButton use them, so those must run
     * after the view is created.
     */
    lateinit var firstRow: LinearLayout
    lateinit var secondRow: LinearLayout
    lateinit var thirdRow: LinearLayout
    lateinit var fourthRow: LinearLayout


    companion object {
        /**
         * Stores index in fragmentID, and its ordinal in the arguments under the key "index".
         */
        fun newInstance(index: Fragments): EmptyMenuFragment {
            val fragment = EmptyMenuFragment()
            fragment.fragmentID = index
            val args = Bundle()
            args.putInt ("index", index.ordinal)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_menu, container, false)
        if (view != null) {
            firstRow = view.findViewById(R.id.first_row)
            secondRow = view.findViewById(R.id.second_row)
            thirdRow = view.findViewById(R.id.third_row)
            fourthRow = view.findViewById(R.id.fourth_row)

            // Rows start hidden. addButton reveals only the rows that receive a button.
            firstRow.visibility = View.GONE
            secondRow.visibility = View.GONE
            thirdRow.visibility = View.GONE
            fourthRow.visibility = View.GONE
            return view
        }
        return View(context)

    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, the rows are redrawn from modelArray each time the
        // fragment comes back.
        populate()
    }

    /**
     * Only swaps the list. Nothing is drawn until populate() runs.
     */
    fun populate(buttons: ArrayList<MenuModel>) {
        modelArray = buttons
    }

    fun populate() {
        firstRow.visibility = View.GONE
        secondRow.visibility = View.GONE
        thirdRow.visibility = View.GONE
        fourthRow.visibility = View.GONE

        // Clearing the rows first keeps repeated calls from stacking duplicate buttons.
        firstRow.removeAllViews()
        secondRow.removeAllViews()
        thirdRow.removeAllViews()
        fourthRow.removeAllViews()

        // Example: 3 models go one per row into rows 0 to 2, while 4 models go two per row into
        // rows 0 and 1.
        if (modelArray.size > 3) {
            paired()
        } else {
            singleFile()
        }
    }

    /**
     * Each model's row is its list index, so this fits lists of up to four models. populate only
     * sends it three or fewer.
     */
    fun singleFile() {
        if (activity != null) {
            modelArray.forEachIndexed { index, menuModel ->
                addButton(menuModel, index)
            }
        }
    }

    fun paired() {
        val localActivity = activity
        if (localActivity != null) {
            var setupIteration = 0
            var setupRowIndex = 0

            // Trace for 5 models: the rows are 0, 0, 1, 1, 2, which leaves setupIteration at 1 so
            // the last row gets padding.
            modelArray.forEach {
                addButton(it, setupRowIndex)

                setupIteration++
                if (setupIteration > 1) {
                    setupIteration = 0
                    setupRowIndex++
                }
            }
            if (setupIteration == 1) {
                // Pad the uneven row with a hidden button
                val hiddenButton = KinesisMenuButton(localActivity, MenuModel(), this)
                // INVISIBLE, unlike GONE, keeps the button's layout space, so the lone real button
                // takes the same slot as it would in a full row.
                hiddenButton.visibility = View.INVISIBLE
                addButton(hiddenButton, setupRowIndex)
            }
        }
    }

    /**
     * Chooses the view class by buttonType and hands the view to the View overload. The call
     * button is built without the model. Nothing is added when the fragment has no activity.
     */
    open fun addButton(button: MenuModel, row: Int) {
        val localActivity = activity
        if (localActivity != null) {
            if (button.buttonType == MenuItem.Notifications) {
                addButton(KinesisNotificationButton(localActivity, button, this), row)
            }
            else if (button.buttonType == MenuItem.Call_Us) {
                addButton(KinesisCallButton(localActivity, this), row)
            }
            else {
                addButton(KinesisMenuButton(localActivity, button, this), row)
            }
        }
    }


    fun addButton(button: View, row: Int) {
        // A row number outside 0 to 3 matches no branch, and the view is left unattached.
        when (row) {
            0 -> {
                firstRow.addView(button)
                firstRow.visibility = View.VISIBLE
            }
            1 -> {
                secondRow.addView(button)
                secondRow.visibility = View.VISIBLE
            }
            2 -> {
                thirdRow.addView(button)
                thirdRow.visibility = View.VISIBLE
            }
            3 -> {
                fourthRow.addView(button)
                fourthRow.visibility = View.VISIBLE
            }
        }
    }

    override fun buttonPressed(tag: MenuItem) {
        delegate?.buttonPressed(tag)
    }

    /**
     * Runs block on the UI thread of mActivity and discards its result. If mActivity is null, the
     * block never runs.
     */
    override fun <T> runOnMain(block: () -> T) {
        mActivity?.runOnUiThread {
            block()
        }
    }
}
