/*
 * Starts the given animation on the fullscreen button. JsInterfaceExitFullscreen posts it through
 * runOnUiThread.
 */
package com.welrovo.fiveloop

import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout

class JsInterfaceExitFullscreenAnimation(private val fullscreenButton: ConstraintLayout, private val myAnim: Animation) : Runnable {

    override fun run() {
        fullscreenButton.startAnimation(myAnim)
    }
}
