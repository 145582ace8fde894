/*
 * Animates the settingsView height. On each ValueAnimator frame it clones the layout's
 * constraints, sets that view's height to the animated Int, and reapplies the set.
 */
package com.welrovo.fiveloop

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

class SettingsAnimatorUpdateListener (private val constraintLayout: ConstraintLayout, private val settingsView : ConstraintLayout) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // The cast throws unless the animator yields Int values.
        val value = valueAnimator.animatedValue as Int
        //set animated value
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        //apply new constraint
        constraintSet.constrainHeight(settingsView.id, value)
        constraintSet.applyTo(constraintLayout)
    }
}
