package com.welrovo.fiveloop

import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Same as JsInterfacePlayAnimation but with the pause icon; it touches views, so it must run on the
 * UI thread.
 */
class JsInterfacePauseAnimation(private val jsInterface: MainActivity.JavaScriptInterface, private val playPauseButton: ConstraintLayout, private val myAnim: Animation) : Runnable {

    override fun run() {
        playPauseButton.startAnimation(myAnim)
        jsInterface.activity.showFlyingAnimation(R.drawable.icon_pause, "")
    }
}
