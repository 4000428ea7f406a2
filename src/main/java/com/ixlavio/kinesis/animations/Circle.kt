/*
 * Draws a filled white disc with a coloured stroked arc over it, starting at the top and sweeping
 * clockwise by the stored angle. Callers set the angle and paint colour from outside, and onDraw
 * paints whatever they hold.
 */
package com.ixlavio.kinesis.animations

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import com.ixlavio.kinesis.helperclasses.DisplayHelper

class Circle
(context: Context?, colour: Int, widthHeight: Int, thickness: Int = 8 ) : View(context)
{
    companion object
    {
        // In Canvas angles 0 is 3 o'clock and positive sweeps go clockwise, so 270 starts the arc
        // at 12 o'clock.
        private var START_ANGLE_POINT: Int = 270
    }
    private val rect: RectF
    private var angle = 0f
    private val rect2: RectF
    private val paint: Paint = Paint()
    private val white: Paint = Paint()

    fun getPaint(): Paint
    {
        return paint
    }

    fun getWhite(): Paint
    {
        return white
    }

    fun getAngle(): Float
    {
        return angle
    }

    fun setAngle(angle: Float)
    {
        this.angle = angle
    }

    protected override fun onDraw(canvas: Canvas)
    {
        super.onDraw(canvas)
        // The disc is drawn first so the arc stays on top.
        canvas.drawOval(rect2, white)
        canvas.drawArc(rect, START_ANGLE_POINT.toFloat(), angle, false, paint)
    }

    init
    {
        val strokeWidth = DisplayHelper.getInstance().scaleIt(thickness)
        paint?.setAntiAlias(true)
        paint?.setStyle(Paint.Style.STROKE)
        paint?.setStrokeWidth(strokeWidth.toFloat())
        paint?.setColor(colour)

        white.setAntiAlias(true)
        white.setColor(Color.WHITE)

        // Example: a scaled side of 100 and stroke of 10 give an arc box of (10,10,90,90) and a
        // disc box of (15,15,85,85).
        val rectSize =
            DisplayHelper.getInstance().scaleIt(widthHeight).toFloat() - strokeWidth
        rect = RectF(strokeWidth.toFloat(), strokeWidth.toFloat(), rectSize, rectSize)

        rect2 =
            RectF(strokeWidth * 1.5f, strokeWidth * 1.5f, rectSize - strokeWidth/2, rectSize - strokeWidth/2);
        angle = 0f
    }
}
