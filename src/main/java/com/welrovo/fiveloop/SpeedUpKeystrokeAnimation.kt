/*
 * Wraps starting myAnim on speedUpButton in a Runnable, so starting it can be handed to another
 * thread's queue.
 */
package com.welrovo.fiveloop

import android.view.animation.Animation

import androidx.constraintlayout.widget.ConstraintLayout

class SpeedUpKeystrokeAnimation(private val speedUpButton : ConstraintLayout, private val myAnim : Animation) : Runnable {
    override fun run() {
        speedUpButton.startAnimation(myAnim)
    }
}
