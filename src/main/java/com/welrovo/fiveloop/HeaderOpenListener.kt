/*
 * Animator update hook that turns each animated Int into a header height in dp. It clones the main
 * layout's constraints, changes only that height and applies them back, reaching both layouts and
 * the activity through the given HeaderScrollListener.
 */
package com.welrovo.fiveloop

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Sets the header's height from the animated value, taken in dp.
 */
internal class HeaderOpenListener(private val listener: HeaderScrollListener) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must be built with ofInt; a Float value would make this cast throw
        // ClassCastException.
        val value: Int = animation.animatedValue as Int
        val set = ConstraintSet()
        set.clone(listener.constraintLayoutMain)
        set.constrainHeight(listener.constraintLayoutHeader.id, listener.activity.dipToPixels(listener.activity, value).toInt())
        set.applyTo(listener.constraintLayoutMain)
    }
}
