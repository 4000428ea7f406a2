// Stand-in for AndroidPdfViewer's PDFView: shows the name of the loaded file and the page opened
// (defaultPage counts from 0, the page shown from 1).
package com.github.barteksc.pdfviewer

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import java.io.File

class PDFView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun fromFile(file: File) = Configurator(file)

    inner class Configurator(private val file: File) {
        private var page = 0

        fun defaultPage(page: Int) = apply { this.page = page }

        // Argument ignored; the real view turns swiping on or off.
        fun enableSwipe(enable: Boolean) = this

        fun load() {
            text = "${file.name}\npage ${page + 1}"
        }
    }
}
