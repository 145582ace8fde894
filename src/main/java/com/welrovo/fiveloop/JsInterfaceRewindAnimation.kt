/*
 * Starts the given animation on the rewind button, then shows the rewind icon with empty text in
 * the activity's flying animation.
 */
package com.welrovo.fiveloop

import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout

class JsInterfaceRewindAnimation(private val jsInterface: MainActivity.JavaScriptInterface, private val rewindButton: ConstraintLayout, private val myAnim: Animation) : Runnable {

    override fun run() {
        rewindButton.startAnimation(myAnim)
        jsInterface.activity.showFlyingAnimation(R.drawable.icon_rewind, "")
    }
}
