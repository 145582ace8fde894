package com.welrovo.fiveloop

import android.view.animation.Animation

/**
 * A Runnable, used in MIDI learning mode, that starts the given animation on the listener's
 * playPauseButton.
 */
internal class PlayPauseMidiAnimationTask(private val owner: PlayPauseClickListener, private val myAnim: Animation) : Runnable {
    override fun run() {
        //set animation for this button
        owner.playPauseButton.startAnimation(myAnim)
    }
}
