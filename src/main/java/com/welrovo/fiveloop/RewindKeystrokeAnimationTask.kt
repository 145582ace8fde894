package com.welrovo.fiveloop

import android.view.animation.Animation

/**
 * A Runnable, used in keystroke learning mode, that starts the given animation on the listener's
 * rewindButton.
 */
internal class RewindKeystrokeAnimationTask(private val owner: RewindClickListener, private val myAnim: Animation) : Runnable {
    override fun run() {
        //set animation for this button
        owner.rewindButton.startAnimation(myAnim)
    }
}
