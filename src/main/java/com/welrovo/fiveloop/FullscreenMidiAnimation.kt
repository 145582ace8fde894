/*
 * Runnable that starts its stored animation on the listener's fullscreenButton when run.
 */
package com.welrovo.fiveloop

import android.view.animation.Animation

class FullscreenMidiAnimation(private val listener: FullscreenClickListener, private val myAnim: Animation) :
    Runnable {
    override fun run() {
        listener.fullscreenButton.startAnimation(myAnim)
    }
}
