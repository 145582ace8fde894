/*
 * Animates the controlPanelHelper view's height. On each ValueAnimator frame it copies the parent
 * layout's constraints, sets that view's height to the animated Int, and applies the set back to
 * the layout.
 */
package com.welrovo.fiveloop

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

class BottomControlPanelAnimatorUpdateListener internal constructor(private val constraintLayout: ConstraintLayout, private val controlPanelHelper : ConstraintLayout) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // This cast throws a ClassCastException unless the animator produces Int values, as an
        // ofInt animator does.
        val value = valueAnimator.animatedValue as Int
        //set animated value
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        //apply new constraint
        constraintSet.constrainHeight(controlPanelHelper.id, value)
        constraintSet.applyTo(constraintLayout)
    }
}
