/*
 * Starts the given animation on the play/pause button, then shows the play icon with empty text in
 * the activity's flying animation.
 */
package com.welrovo.fiveloop

import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout

class JsInterfacePlayAnimation(private val jsInterface: MainActivity.JavaScriptInterface, private val playPauseButton: ConstraintLayout, private val myAnim: Animation) : Runnable {

    override fun run() {
        playPauseButton.startAnimation(myAnim)
        jsInterface.activity.showFlyingAnimation(R.drawable.icon_play, "")
    }
}
