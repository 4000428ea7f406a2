/*
 * Builds a square gauge from a faint full-circle track, an outer arc and a smaller inner arc,
 * stacked in a RelativeLayout under a centred text line and an optional play image.
 * UpdatePercentageCircle converts scores to degrees and picks one of the AnimateIt overloads.
 * These recolour the arcs, sweep them with CircleAngleAnimation, and either count the text up from
 * the stored value or set it directly. The value field carries the last number shown between
 * calls, so each count starts where the previous one ended.
 */
package com.ixlavio.kinesis.animations

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.common.LoggingService
import com.ixlavio.kinesis.helperclasses.DisplayHelper
import com.ixlavio.kinesis.helpermethods.EventScoreToInt

/**
 * size is in unscaled units; the container is scaleIt(size) square, and the inner ring is four
 * thicknesses smaller so it nests inside the outer ring.
 */
class  AnimatedCircle constructor(context: Context?, size: Int, fontScaler: Int = 6, includeButton: Boolean = false, thickness: Int = 8, ) : LinearLayout(context)
{
    /**
     * Milliseconds used for each arc sweep started with a visible duration.
     */
    val animationTime: Long = 2000

    /**
     * Last number shown in the text. The next count animates from it, and the String overload sets
     * it to -1.
     */
    var value: Int = 0
    var value1: Int = 0
    var value2: Int = 0
    var secondValue: Int = 0

    var circle: Circle
    var innerCircle: Circle
    var backcircle: Circle? = null
    var textView: TextView
    var imagebutton: ImageView? = null
    var hasButton: Boolean = false

    init {
        this.setOrientation(LinearLayout.HORIZONTAL)
        this.value = 0 ; this.secondValue = 0

        // Child views are sized from this scaled side, while size itself stays unscaled when
        // passed to Circle, which scales it again.
        val scaledSize = DisplayHelper.getInstance().scaleIt(size)

        var view = RelativeLayout(context)
        view.setBackgroundResource(R.color.transparent)
        this.addView(view, scaledSize,scaledSize)

       // Without a context no track is made. Both AnimateIt overloads and DontAnimateIt run inside
       // backcircle?.let, so in that case none of them does anything.
       if (context != null)
       {
           backcircle = Circle(context, ContextCompat.getColor(context, R.color.circle_outline_background), size, thickness)
           // A full 360-degree arc at 20% opacity forms the faint background track.
           backcircle?.setAngle(360f)
           backcircle?.setAlpha(0.2f)
           view.addView(backcircle)
       }

        circle = Circle(context, 0, size, thickness)
        view.addView(circle)

        // Example in unscaled units: size 100 and thickness 8 give an inner circle of 68 with a 16
        // margin top and left. That leaves 16 on the right and bottom, so it sits centred inside
        // the outer ring.
        innerCircle = Circle(context, 0, size - (thickness * 4), thickness);
        val params =  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(DisplayHelper.getInstance().scaleIt(thickness*2),DisplayHelper.getInstance().scaleIt(thickness*2),0,0);
        innerCircle.setLayoutParams(params);
        view.addView(innerCircle);

        var innerLayout = LinearLayout(context)
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL);

        // The text layout fills the whole square and centres its children, so the label sits over
        // the middle of the rings.
        view.addView(innerLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        textView = TextView(context)
        // Integer division: size 100 with the default fontScaler 6 gives 16 sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (size / fontScaler).toFloat())
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.BLACK)
        textView.setText("")
        innerLayout.addView(textView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        this.hasButton = includeButton
        if (includeButton)
        {
            // Below the text, the spacer is a tenth and the button a fifth of the scaled side.
            val padding = scaledSize/10
            val spacer = View(context);
            innerLayout.addView(spacer,padding,padding)

            imagebutton = ImageView(context);

            imagebutton?.setImageResource(R.drawable.play_button);
            val buttonsize = scaledSize/5
            imagebutton?.scaleType = ScaleType.FIT_XY;
            innerLayout.addView(imagebutton,buttonsize,buttonsize);
        }
    }

    fun HideButton(shouldHide : Boolean)
    {
        // Does nothing when the view was built without a button.
        if (this.hasButton)
        {
            if (imagebutton != null)
            {
                if (shouldHide)
                {
                    imagebutton?.visibility = INVISIBLE
                }
                else
                {
                    imagebutton?.visibility = VISIBLE
                }
            }
        }
    }

    fun FontSize(size: Float = 10f)
    {
        this.textView.setTextSize(COMPLEX_UNIT_SP, size)
    }

    fun AnimateIt(circle1: Int, colour1: Int, newValue: Int, circle2: Int = 0, colour2: Int = 0)
    {
        // The track fades to 0.2 only when a positive value is shown and it is currently brighter.
        // When the sweep ends with a value of 0, it fades back to full opacity.
        backcircle?.let {it ->
            if (newValue > 0) {
                if (it.getAlpha() > 0.2f) {
                    JavaValueAnimator.AlphaAnimator(it, 0.2f).start()
                }
            }

            // Sweep the outer arc to the given angle
            val anim = CircleAngleAnimation(circle, circle1)
            anim.duration = animationTime
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    if (newValue == 0) {
                        JavaValueAnimator.AlphaAnimator(it, 1.0f).start();
                    }
                }
            })
            // The track takes the outer colour too. The inner arc gets colour2, whose default 0 is
            // a fully transparent colour.
            circle.getPaint()?.color = colour1
            it.getPaint()?.color = colour1
            innerCircle.getPaint()?.color = colour2
            it.startAnimation(anim)
            circle.startAnimation(anim)

            // A negative circle2 leaves the inner arc untouched; the default 0 still starts a
            // sweep.
            if (circle2 >= 0)
            {
                val anim2 = CircleAngleAnimation(innerCircle, circle2)
                anim2.duration = animationTime
                innerCircle.startAnimation(anim2)
            }

            // Counts the label from the previous value to newValue, then stores newValue so the
            // next call starts from it.
            val countAnimator: ValueAnimator = JavaValueAnimator.getValueAnimator(textView, value, newValue);
            value = newValue;
            countAnimator.start();
        }
    }

    fun DontAnimateIt(circle1: Int, colour1: Int, newValue: Int, circle2: Int = 0, colour2: Int = 0)
    {
        backcircle?.let { it ->
            // Set the outer arc to the given angle without a visible sweep
            val anim = CircleAngleAnimation(circle, circle1)
            // Zero duration applies the outer angle in one step, and unlike AnimateIt the track's
            // opacity is not changed here.
            anim.duration = 0
            circle.getPaint()?.color = colour1
            it.getPaint()?.color = colour1
            innerCircle.getPaint()?.color = colour2
            it.startAnimation(anim)
            circle.startAnimation(anim)

            if (circle2 >= 0)
            {
                val anim2 = CircleAngleAnimation(innerCircle, circle2)
                anim2.duration = animationTime
                innerCircle.startAnimation(anim2)
            }

            val countAnimator: ValueAnimator = JavaValueAnimator.getValueAnimator(textView, value, newValue);
            value = newValue;
            countAnimator.start();
        }
    }

    fun AnimateIt(circle1: Int, colour1: Int, newValue: String, circle2: Int = 0, colour2: Int = 0)
    {
        // Here the fades follow the angle, not the text. A positive angle dims the track, and an
        // angle of 0 or less restores it unless the text is "-".
        backcircle?.let {it ->
            if (circle1 > 0) {
                if (it.getAlpha() > 0.2f) {
                    JavaValueAnimator.AlphaAnimator(it, 0.2f).start()
                }
            }

            // Sweep the outer arc to the given angle
            val anim = CircleAngleAnimation(circle, circle1)
            anim.duration = animationTime
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    if ((circle1 <= 0) && !newValue.equals("-"))
                    {
                        JavaValueAnimator.AlphaAnimator(it, 1.0f).start();
                    }
                }
            })
            circle.getPaint()?.color = colour1
            it.getPaint()?.color = colour1
            innerCircle.getPaint()?.color = colour2
            it.startAnimation(anim)
            circle.startAnimation(anim)

            if (circle2 >= 0)
            {
                val anim2 = CircleAngleAnimation(innerCircle, circle2)
                anim2.duration = animationTime
                innerCircle.startAnimation(anim2)
            }

            value = -1 // text shown is not a numeric value

            // The string is shown as given, with no count animation.
            textView.setText(newValue)
        }
    }

    fun UpdateScore(score: String)
    {
        // Only the text changes; arcs, colours and the stored value are left as they are.
        JavaValueAnimator.getValueIdleAnimator(textView,score).start();
    }

    fun UpdatePercentageCircle(circle1: String, colour1: Int, newValue: String, circle2: String = "", colour2: Int = 0)
    {
        // Empty text is shown as "-"
        var displayText = newValue
        if (newValue.length <= 0)
        {
            displayText = "-"
        }
        // Scores map to degrees at 3.6 per unit, so a result of 50 gives 180 and 100 gives a full
        // 360. The empty default for circle2 goes through the same conversion.
        val updatedValue = (EventScoreToInt(circle1) * 3.6f).toInt()
        val updatedValue2 = (EventScoreToInt(circle2) * 3.6f).toInt()
        val displayValue = EventScoreToInt(newValue);
        LoggingService.getSharedService().Log("circle1: $circle1 newValue: $newValue displayValue: $displayValue updatedValue: $updatedValue Value: $value")
        // A negative outer result is replaced by an angle of 0. The inner angle is passed
        // unchanged, so a negative one leaves the inner arc alone.
        if (updatedValue >= 0)
        {
            LoggingService.getSharedService().Log("Path 1")
            // A non-negative number other than "-" is counted up through the Int overload.
            // Anything else is shown as text, with empty text replaced by "-".
            if ((displayValue >= 0) && !newValue.equals("-"))
            {
                LoggingService.getSharedService().Log("Turn 1")
                AnimateIt(updatedValue, colour1, displayValue,updatedValue2, colour2)
            }
            else
            {
                LoggingService.getSharedService().Log("Turn 2")
                AnimateIt(updatedValue, colour1, displayText,updatedValue2, colour2)
            }
        }
        else
        {
            LoggingService.getSharedService().Log("Path 2")
            if ((displayValue >= 0) && !newValue.equals("-"))
            {
                LoggingService.getSharedService().Log("Turn 1")
                AnimateIt(0, colour1, displayValue,updatedValue2, colour2)
            }
            else
            {
                LoggingService.getSharedService().Log("Turn 2")
                AnimateIt(0, colour1, displayText,updatedValue2, colour2)
            }
        }
    }
}
