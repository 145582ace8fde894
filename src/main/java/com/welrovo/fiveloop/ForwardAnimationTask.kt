/*
 * A Runnable that, when run, starts the given animation on the forward button of its owner
 * listener.
 */
package com.welrovo.fiveloop

import android.view.animation.Animation

internal class ForwardAnimationTask(private val owner: ForwardButtonClickListener, private val myAnim: Animation) : Runnable {
    override fun run() {
        //set animation for this button
        owner.forwardButton.startAnimation(myAnim)
    }
}
