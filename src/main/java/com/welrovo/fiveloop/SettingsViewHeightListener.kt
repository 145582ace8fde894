/*
 * Animates the settings view's height from Int frames. Each frame clones outer's constraint
 * layout, sets settingsView's height to the frame value and applies the result.
 */
package com.welrovo.fiveloop

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintSet

class SettingsViewHeightListener(private val outer: ShowSettingsViewRunnable) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // The layout and view are read from outer on each frame, so both must already be set
        // before the animator starts.
        val animatedValue = valueAnimator.animatedValue as Int
        val set = ConstraintSet()
        set.clone(outer.constraintLayout)
        set.constrainHeight(outer.settingsView.id, animatedValue)
        set.applyTo(outer.constraintLayout)
    }
}
