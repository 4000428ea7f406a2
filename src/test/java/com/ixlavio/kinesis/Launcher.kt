/*
 * Runs the app as a test to capture its first two screens. After Login appears, show prints the
 * current screen, the nav-bar title and each visible non-blank text, then draws the window into a
 * PNG under target named after the screen. It then logs in with the default user and repeats once
 * the main-menu tiles exist. Native graphics and the fixed 360x640dp xhdpi qualifier give the
 * bitmap real pixels at a set size.
 */
package com.ixlavio.kinesis

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.server.KinesisServer
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The README's start: the app on its first screens against KinesisServer; prints each and saves target/<screen>.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launcher : AppTest() {
    @Test
    fun start() {
        println("Kinesis server on ${KinesisServer.url()}")
        waitForScreen(Fragments.Login_Fragment)
        show()
        login()
        // The screen being current is not enough, so the capture waits until the live-map tile is
        // in the window.
        waitFor("menu tiles") { activity.findViewById<View>(R.id.main_menu_live_map) != null }
        show()
    }

    private fun show() {
        val root = activity.window.decorView
        val texts = ArrayList<String>()
        fun walk(v: View) {
            // Hidden views and their children are skipped. getGlobalVisibleRect also drops text
            // that is scrolled or clipped out of the window.
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank() && v.getGlobalVisibleRect(Rect())) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        println("Screen ${activity.currentFragment}, title \"${title()}\"\n  " + texts.joinToString("\n  "))
        // Uses the decor view's laid-out size, so the image covers the whole window, nav bar
        // included.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/${activity.currentFragment}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screenshot ${file.absolutePath}")
    }
}
