/*
 * Animates a Circle's angle linearly from the angle it held at construction to a given target,
 * relaying out the circle on each frame.
 */
package com.ixlavio.kinesis.animations

import android.view.animation.Animation
import android.view.animation.Transformation

import com.ixlavio.kinesis.common.LoggingService

class CircleAngleAnimation(private val circle: Circle, newAngle: Int) : Animation() {
    private val oldAngle: Float
    private val newAngle: Float

    init
    {
        this.oldAngle = circle.getAngle()
        this.newAngle = newAngle.toFloat()
        LoggingService.sharedService.Log("Old: " + oldAngle + " - New: " + newAngle)
    }

    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation)
    {
        // With an old angle of 0, a new angle of 90 and interpolatedTime 0.5, this gives 45.
        val angle = oldAngle + (newAngle - oldAngle) * interpolatedTime
        circle.setAngle(angle)
        circle.requestLayout()
    }
}
