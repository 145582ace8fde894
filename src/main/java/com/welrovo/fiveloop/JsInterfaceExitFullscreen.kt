/*
 * Leaves fullscreen. On phones it calls deactivatePhoneFullscreen. On other devices it bounces the
 * tagged button and clears fullscreenIsActive. It then installs a fresh, fully transparent pill
 * background, gives the header a 53 dp height, and drops the immersive system UI flags.
 */
package com.welrovo.fiveloop

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Leaves fullscreen and undoes the steps of JsInterfaceEnterFullscreen in the same order.
 */
class JsInterfaceExitFullscreen(private val jsInterface: MainActivity.JavaScriptInterface, private val constraintLayout: ConstraintLayout) : Runnable {

    override fun run() {

        if (jsInterface.activity.isPhone()) {
            jsInterface.activity.deactivatePhoneFullscreen()
        } else {
            val fullscreenButton: ConstraintLayout? = constraintLayout.findViewWithTag("tagFullscreenButton")
            // If the button or its background is missing, the run ends before any state changes.
            if (fullscreenButton == null) return
            val fullscreenButtonBackground: ConstraintLayout? = constraintLayout.findViewWithTag("tagFullscreenButtonBackground")
            if (fullscreenButtonBackground == null) return
            val myAnim = AnimationUtils.loadAnimation(jsInterface.activity, R.anim.bounce)
            myAnim.interpolator = MyBounceInterpolator(0.2, 20.0)
            jsInterface.activity.runOnUiThread(JsInterfaceExitFullscreenAnimation(fullscreenButton, myAnim))

            // The flag is cleared before the header lookup, so a missing header still leaves it
            // false and the background hidden.
            jsInterface.activity.fullscreenIsActive = false
            val inactiveColor = Color.parseColor("#E6DC87")
            val background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(inactiveColor, inactiveColor)
            )
            val height = fullscreenButtonBackground.height
            // The radius is half the current height: for example, 40 px gives 20f, and a height of
            // 0 before layout gives square corners.
            background.cornerRadius = height.div(2).toFloat()
            fullscreenButtonBackground.background = background
            // Alpha 0 leaves the pill background fully transparent.
            fullscreenButtonBackground.background.alpha = 0


            val header: ConstraintLayout? = constraintLayout.findViewWithTag("tagHeader")
            if (header == null) return

            val constraintSet = ConstraintSet()
            // Cloning the current constraints first means applyTo changes only the header height.
            constraintSet.clone(constraintLayout)
            constraintSet.constrainHeight(
                header.id,
                jsInterface.activity.dipToPixels(jsInterface.activity, 53).toInt()
            )
            constraintSet.applyTo(constraintLayout)

            // Assigning only LAYOUT_STABLE drops the hide-navigation, fullscreen and
            // immersive-sticky flags set on entry, so the status and navigation bars come back.
            jsInterface.activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }
}
