/*
 * Starts the given animation on the fullscreen button. It touches a view, so it must run on the UI
 * thread.
 */
package com.welrovo.fiveloop

import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout

class JsInterfaceEnterFullscreenAnimation(private val fullscreenButton: ConstraintLayout, private val myAnim: Animation) : Runnable {

    override fun run() {
        fullscreenButton.startAnimation(myAnim)
    }
}
