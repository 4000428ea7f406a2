/*
 * A menu tile built from a MenuModel: setUpView inflates the menu_button layout and applies the
 * model's badge, lock, title and image. It then registers a click that reports the model's
 * buttonType to the delegate. Locking dims the tile's background, text and image to half alpha and
 * suppresses clicks. Subclasses add views through setUpExtraViews, which runs last.
 */
package com.ixlavio.kinesis.customcomponents

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.interfaces.MenuItemInterface
import com.ixlavio.kinesis.models.MenuModel

open class KinesisMenuButton : LinearLayout {
    var delegate: MenuItemInterface? = null

    lateinit var buttonBack : ImageView
    lateinit var buttonText : TextView
    lateinit var buttonImage : ImageView
    lateinit var badge : TextView
    lateinit var lock : ImageView

    var isLocked : Boolean = false
    var menuType: MenuModel = MenuModel()

    constructor(context: Context) : super(context) {
        setUpView(context)
    }

    constructor(context: Context, tag: MenuModel, menuDelegate: MenuItemInterface) : super(context) {
        // menuType is assigned before setUpView, because setUpView reads it to decide badge, lock,
        // title and image. The one-argument constructor uses a default MenuModel.
        menuType = tag
        delegate = menuDelegate
        setUpView(context)
    }


    /**
     *  Loads the contents of the menu buttons.
     *
     *  R.layout.menu_button
     */
    internal open fun setUpView(context: Context) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.menu_button, this, false)

        buttonBack = view.findViewById(R.id.button_background) as ImageView
        buttonText = view.findViewById(R.id.button_text) as TextView
        buttonImage = view.findViewById(R.id.button_image) as ImageView
        badge = view.findViewById(R.id.button_badge) as TextView
        lock = view.findViewById(R.id.button_lock) as ImageView

        if (menuType.badged) {
            badge.visibility = View.VISIBLE
        } else {
            badge.visibility = View.GONE
        }

        if (menuType.locked) {
            lockButton(true)
        } else {
            unlockButton()
        }


        // A resource id of zero means none was given, so the layout's own text and image are kept.
        if (menuType.menuTitle != 0) {
            buttonText.setText(menuType.menuTitle)
        }

        if (menuType.menuImage != 0) {
            buttonImage.setImageResource(menuType.menuImage)
        }

        this.addView(view)
        this.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                // Locked tiles swallow clicks, because lockButton sets isLocked and this check
                // reads it on each tap.
                if (!isLocked && delegate != null) {
                    delegate!!.buttonPressed(menuType.buttonType)
                }
            }
        })
        // This runs after the inflated view is attached, so overrides receive a view that is
        // already in the hierarchy.
        setUpExtraViews(view, context)
    }

    /**
     * showLock only controls the padlock icon. The tile is dimmed to 0.5 alpha and its clicks are
     * blocked either way.
     */
    fun lockButton(showLock: Boolean) {
        if (showLock) {
            lock.visibility = View.VISIBLE
        } else {
            lock.visibility = View.GONE
        }
        buttonBack.alpha = 0.5f
        buttonText.alpha = 0.5f
        buttonImage.alpha = 0.5f

        isLocked = true
    }

    /**
     * This returns every view to full alpha and always hides the padlock, reversing both forms of
     * lockButton.
     */
    fun unlockButton() {
        lock.visibility = View.GONE
        buttonBack.alpha = 1.0f
        buttonText.alpha = 1.0f
        buttonImage.alpha = 1.0f

        isLocked = false
    }

    open fun setUpExtraViews(view: View?, context: Context) {}
}
