package com.ixlavio.kinesis.helpermethods

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import com.ixlavio.kinesis.helperclasses.DisplayHelper

/**
 * Returns a Bitmap icon scaled to the correct size depending on the screen density
 */
fun iconAtSize(c: Context, icon : Int) : Bitmap
{
    val screenScale = DisplayHelper.getInstance().getScreenScale()
    // Fixed 40 by 56 size times the screen scale, e.g. scale 2 gives 80 by 112 pixels.
    val height = (56 * screenScale).toInt()
    val width = (40 * screenScale).toInt()

    // The cast fails for resources that are not plain bitmaps, such as vector drawables.
    val imageBitmap = (c.resources.getDrawable(icon) as BitmapDrawable).bitmap

    return Bitmap.createScaledBitmap(imageBitmap, width, height, false)
}
