/*
 * Starts the given animation on the forward button, then shows the forward icon with empty text in
 * the activity's flying animation.
 */
package com.welrovo.fiveloop

import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout

class JsInterfaceForwardAnimation(private val jsInterface: MainActivity.JavaScriptInterface, private val forwardButton: ConstraintLayout, private val myAnim: Animation) : Runnable {

    override fun run() {
        forwardButton.startAnimation(myAnim)
        jsInterface.activity.showFlyingAnimation(R.drawable.icon_forward, "")
    }
}
