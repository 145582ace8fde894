/*
 * Enters fullscreen. On phones the whole job goes to the activity's activatePhoneFullscreen. On
 * other devices it finds the tagged button, button background and header in the layout. It then
 * bounces the button, sets fullscreenIsActive, and tints the background as a rounded pill. Last,
 * it collapses the header through a ConstraintSet and switches the system bars to sticky immersive
 * mode.
 */
package com.welrovo.fiveloop

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

class JsInterfaceEnterFullscreen(private val jsInterface: MainActivity.JavaScriptInterface, private val constraintLayout: ConstraintLayout) : Runnable {

    override fun run() {

        if (jsInterface.activity.isPhone()) {
            jsInterface.activity.activatePhoneFullscreen()
        } else {
            val fullscreenButton: ConstraintLayout? = constraintLayout.findViewWithTag("tagFullscreenButton")
            // If either tagged view is missing, the run ends before any state changes.
            if (fullscreenButton == null) return
            val fullscreenButtonBackground: ConstraintLayout? = constraintLayout.findViewWithTag("tagFullscreenButtonBackground")
            if (fullscreenButtonBackground == null) return
            val myAnim = AnimationUtils.loadAnimation(jsInterface.activity, R.anim.bounce)
            myAnim.interpolator = MyBounceInterpolator(0.2, 20.0)
            // runOnUiThread runs the animation at once when already on the UI thread and posts it
            // otherwise.
            jsInterface.activity.runOnUiThread(JsInterfaceEnterFullscreenAnimation(fullscreenButton, myAnim))

            // The flag and background change before the header lookup. A missing header therefore
            // leaves fullscreenIsActive true and the tinted background in place, while the header
            // and system bars stay as they were.
            jsInterface.activity.fullscreenIsActive = true
            val inactiveColor = Color.parseColor("#E6DC87")
            val background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(inactiveColor, inactiveColor)
            )
            val height = fullscreenButtonBackground.height
            // Half the height gives semicircular ends: a 40 px tall view gets a 20f radius. Before
            // layout the height is 0, which gives square corners.
            background.cornerRadius = height.div(2).toFloat()
            fullscreenButtonBackground.background = background
            // 255 * 0.3 = 76.5, which is truncated to alpha 76.
            fullscreenButtonBackground.background.alpha = (255.times(0.3)).toInt()

            val header: ConstraintLayout? = constraintLayout.findViewWithTag("tagHeader")
            if (header == null) return

            val constraintSet = ConstraintSet()
            constraintSet.clone(constraintLayout)
            constraintSet.constrainHeight(
                header.id,
                jsInterface.activity.dipToPixels(jsInterface.activity, 0).toInt()
            )
            constraintSet.applyTo(constraintLayout)

            jsInterface.activity.window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }
}
