/*
 * Runnable that starts its stored animation on the listener's loopButton when run.
 */
package com.welrovo.fiveloop

import android.view.animation.Animation

class LoopMidiAnimation(private val listener: LoopClickListener, private val myAnim: Animation) :
    Runnable {
    override fun run() {
        listener.loopButton.startAnimation(myAnim)
    }
}
