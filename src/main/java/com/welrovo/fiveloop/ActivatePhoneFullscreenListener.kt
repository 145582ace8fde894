/*
 * Sets seven playback controls to one shared rotation as a ValueAnimator runs. On each frame it
 * reads the current animated value and applies it to every control, so they all turn together.
 */
package com.welrovo.fiveloop

import android.animation.ValueAnimator
import android.widget.ImageView
import android.widget.TextView

class ActivatePhoneFullscreenListener(private val rewindButtonImage: ImageView, private val playPauseButtonImage: ImageView, private val forwardButtonImage: ImageView, private val speedDownButtonImage: ImageView, private val speedLabel: TextView, private val speedUpButtonImage: ImageView, private val loopButtonImage: ImageView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast throws ClassCastException unless the animator produces Float values, as an
        // ofFloat animator does. View.rotation is in degrees.
        val value = animation.animatedValue as Float
        rewindButtonImage.rotation = value
        playPauseButtonImage.rotation = value
        forwardButtonImage.rotation = value
        speedDownButtonImage.rotation = value
        speedLabel.rotation = value
        speedUpButtonImage.rotation = value
        loopButtonImage.rotation = value
    }
}
