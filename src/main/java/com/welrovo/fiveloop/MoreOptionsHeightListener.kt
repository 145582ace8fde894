/*
 * Animates moreOptionsView's height. On every Int animator frame it clones the parent layout's
 * constraints into a fresh ConstraintSet, overwrites only that view's height with the frame value
 * and applies the set back.
 */
package com.welrovo.fiveloop

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

class MoreOptionsHeightListener(private val constraintLayout: ConstraintLayout, private val moreOptionsView: ConstraintLayout) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // The animator must be created with ofInt, since a Float value would throw
        // ClassCastException on this cast.
        val animatedValue = valueAnimator.animatedValue as Int
        val set = ConstraintSet()
        set.clone(constraintLayout)
        set.constrainHeight(moreOptionsView.id, animatedValue)
        set.applyTo(constraintLayout)
    }
}
