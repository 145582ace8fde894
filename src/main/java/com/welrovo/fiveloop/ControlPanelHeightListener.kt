/*
 * Applies each animated Int directly as the helper's height constraint, cloning and reapplying the
 * layout's ConstraintSet on every animation frame.
 */
package com.welrovo.fiveloop

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

internal class ControlPanelHeightListener(val constraintLayout: ConstraintLayout, val controlPanelHelper: ConstraintLayout): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value: Int = animation.animatedValue as Int
        val set = ConstraintSet()
        set.clone(constraintLayout)
        // The value is passed as raw pixels, with no dipToPixels conversion.
        set.constrainHeight(controlPanelHelper.id, value)
        set.applyTo(constraintLayout)
    }
}
