/*
 * Starts the given animation on the speed-down button, then shows parts[1] as text in the flying
 * animation, with icon id 0.
 */
package com.welrovo.fiveloop

import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout

class JsInterfaceSpeedDownAnimation(private val jsInterface: MainActivity.JavaScriptInterface, private val speedDownButton: ConstraintLayout, private val myAnim: Animation, private val parts: List<String>) : Runnable {

    override fun run() {
        speedDownButton.startAnimation(myAnim)
        // parts needs at least two entries; otherwise this throws IndexOutOfBoundsException.
        jsInterface.activity.showFlyingAnimation(0, parts[1])
    }
}
