/*
 * Fades a view out by mirroring a float ValueAnimator's value into the view's alpha. An update
 * that lands exactly on 0.5f starts a second 200 ms decelerating animator, which takes the alpha
 * from 0.5 to 0 and removes the view from the given parent layout once the value reaches 0.
 */
package com.welrovo.fiveloop

import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout

class FlyingAnimationListener(private val roundLayout: ConstraintLayout, private val constraintLayout: ConstraintLayout) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val animatedValue = valueAnimator.animatedValue as Float
        roundLayout.alpha = animatedValue
        // This is exact float equality, so the hand-off only happens on an update frame whose
        // value is precisely 0.5f, as the final frame of an animator ending at 0.5f is.
        if (animatedValue == 0.5f) {
            val fadeOutAnimator = ValueAnimator.ofFloat(0.5f, 0.0f)
            fadeOutAnimator.addUpdateListener { updatedAnimation ->
                // Fade the rest of the way out and drop the view once it is invisible
                val fadeOutAnimatedValue = updatedAnimation.animatedValue as Float
                roundLayout.alpha = fadeOutAnimatedValue
                if (fadeOutAnimatedValue == 0f) {
                    // Removal also relies on exact equality, here with the last frame of the 0.5→0
                    // animator, which delivers its end value of 0.
                    constraintLayout.removeView(roundLayout)
                }
            }
            fadeOutAnimator.interpolator = DecelerateInterpolator()
            fadeOutAnimator.duration = 200
            fadeOutAnimator.start()

        }
    }
}
