/*
 * Posted to the UI thread when the page reports a cleared loop: it bounces the loop button and
 * flies the text label "Cleared" upward.
 */
package com.welrovo.fiveloop

import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout

class JsInterfaceLoopClearedAnimation(private val jsInterface: MainActivity.JavaScriptInterface, private val loopButton: ConstraintLayout, private val myAnim: Animation) : Runnable {

    override fun run() {
        loopButton.startAnimation(myAnim)
        // Icon 0 means a text-only flying label.
        jsInterface.activity.showFlyingAnimation(0, "Cleared")
    }
}
