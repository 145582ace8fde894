/*
 * Handles taps on the speed-down button. In normal operation it sends changeSpeedDown to the page
 * in the activity's WebView, but without the full version it first reads a trial counter from the
 * given SharedPreferences and shows the activity's trial alert instead once that counter reaches
 * 5. In MIDI learn or keystroke learn mode it toggles activity.btnSpeedDownLearningOn when no
 * other button's learning flag is set. It then restyles the button as yellow and bouncing with a
 * listening prompt, or blue and still with the plain learn prompt. The background is rounded on
 * the left side only.
 */
package com.welrovo.fiveloop

import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The learning flags live on the shared MainActivity, which is what lets the guard below keep a
 * single button learning at a time across all button listeners.
 */
class SpeedDownButtonClickListener(private val activity: MainActivity,
                                   private val sharedPref : SharedPreferences,
                                   private val constraintLayoutMain : ConstraintLayout,
                                   private val speedDownButton : ConstraintLayout) : View.OnClickListener
{
    override fun onClick(v: View?) {

        if(!activity.isMidiLearnOn && !activity.isKeyStrokeLearnOn) { // normal operation

            // Full-version owners skip the counter check and always send the message.
            if(!activity.ownsFullversion) {

                // A missing key reads as 0, so the action starts out allowed; this listener only
                // reads the counter and never writes it. For example, a stored 4 still sends the
                // message, while 5 or more shows the alert.
                val trailCountSpeed = sharedPref.getInt("com.welrovo.fiveloop.trailCountSpeed", 0)

                if (trailCountSpeed < 5) {
                    activity.webView?.loadUrl("javascript:messageHandler(`changeSpeedDown`)")

                } else {
                    // show alert
                    activity.showTrailIsUpAlert()
                }
            } else {
                activity.webView?.loadUrl("javascript:messageHandler(`changeSpeedDown`)")
            }

        } else if(activity.isMidiLearnOn) {

            // The tap is ignored while any other button is learning; the speed-down flag itself is
            // left out so a second tap can turn learning off again.
            if(activity.btnFullscreenLearningOn == true ||
                activity.btnSpeedLearningOn == true ||
                activity.btnSpeedUpLearningOn == true ||
                activity.btnPlayLearningOn == true ||
                activity.btnRepeatLearningOn == true ||
                activity.btnForwardLearningOn == true ||
                activity.btnRewindLearningOn == true) return

            val blueString = "#87A2E6"
            val yellowString = "#E6DC87"

            // The MIDI prompt TextView is found by tag under constraintLayoutMain on each tap.
            var ourText = constraintLayoutMain.findViewWithTag<TextView>("tagLearnMidi")
            // Computed once, before the branch, and shared by both styles; e.g. a height of 120 px
            // gives 60f, and 121 px also gives 60f because of Int division.
            val cornerRad = (speedDownButton.height / 2).toFloat()

            if(activity.btnSpeedDownLearningOn == false) { // nothing else is active

                activity.btnSpeedDownLearningOn = true

                // start animation
                val myAnim = AnimationUtils.loadAnimation(activity, R.anim.bouncerepeat)
                // onClick already runs on the main thread, so runOnUiThread starts the animation
                // at once.
                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        speedDownButton.startAnimation(myAnim)
                    }
                })

                // change text
                ourText.setText(activity.getResources().getString(R.string.midiLearnDescriptionStringLearningListening) + " to adjust the speed." )

                // change color
                val bckgdColor: Int = Color.parseColor(yellowString)
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(bckgdColor, bckgdColor))
                // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the two left corners are rounded and the right edge stays
                // square.
                gradientDrawable.cornerRadii = floatArrayOf(cornerRad, cornerRad, 0.0f, 0.0f, 0.0f, 0.0f, cornerRad, cornerRad)
                // Stroke width is activity.dipToPixels(activity, 2.5f) cut to whole pixels, drawn
                // white.
                gradientDrawable.setStroke(activity.dipToPixels(activity, 2.5f).toInt(), Color.parseColor("#ffffff"))
                speedDownButton.background = gradientDrawable
                // This is the drawable just assigned, so alpha 76 of 255, about 30%, fades both
                // fill and stroke.
                val background = speedDownButton.background
                background.alpha = 76


            } else { // was active, now back to normal
                // Turning off keeps the same shape, stroke and alpha and changes only colour,
                // animation and prompt text.
                activity.btnSpeedDownLearningOn = false

                // stop the animation
                speedDownButton.clearAnimation()

                // change text
                ourText.setText(activity.getResources().getString(R.string.midiLearnDescriptionStringLearning))

                // change color
                val bckgdColor: Int = Color.parseColor(blueString) // blue like the beginning: #87A2E6

                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(bckgdColor, bckgdColor))
                gradientDrawable.cornerRadii = floatArrayOf(cornerRad, cornerRad, 0.0f, 0.0f, 0.0f, 0.0f, cornerRad, cornerRad)
                gradientDrawable.setStroke(activity.dipToPixels(activity, 2.5f).toInt(), Color.parseColor("#ffffff"))
                speedDownButton.background = gradientDrawable
                val background = speedDownButton.background
                background.alpha = 76

            } // was active, now back to normal

        } else if (activity.isKeyStrokeLearnOn) {

            // Same single-button guard as the MIDI branch; this branch differs only in the prompt
            // tag and the string resources.
            if(activity.btnFullscreenLearningOn == true ||
                activity.btnSpeedLearningOn == true ||
                activity.btnSpeedUpLearningOn == true ||
                activity.btnPlayLearningOn == true ||
                activity.btnRepeatLearningOn == true ||
                activity.btnForwardLearningOn == true ||
                activity.btnRewindLearningOn == true) return

            val blueString = "#87A2E6"
            val yellowString = "#E6DC87"

            // The keystroke prompt has its own tag, separate from the MIDI one.
            var ourText = constraintLayoutMain.findViewWithTag<TextView>("tagLearnKeystroke")
            val cornerRad = (speedDownButton.height / 2).toFloat()

            if(activity.btnSpeedDownLearningOn == false) { // nothing else is active

                activity.btnSpeedDownLearningOn = true

                // start animation
                val myAnim = AnimationUtils.loadAnimation(activity, R.anim.bouncerepeat)
                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        speedDownButton.startAnimation(myAnim)
                    }
                })

                // change text
                ourText.setText(activity.getResources().getString(R.string.keystrokeDescriptionStringLearningListening) + " to adjust the speed.")

                // change color
                val bckgdColor: Int = Color.parseColor(yellowString) // yellow: #E6DC87

                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(bckgdColor, bckgdColor ))
                gradientDrawable.cornerRadii = floatArrayOf(cornerRad, cornerRad, 0.0f, 0.0f, 0.0f, 0.0f, cornerRad, cornerRad)
                gradientDrawable.setStroke(activity.dipToPixels(activity, 2.5f).toInt(), Color.parseColor("#ffffff"))
                speedDownButton.background = gradientDrawable
                val background = speedDownButton.background
                background.alpha = 76

            } else { // was active, now back to normal
                // Clearing the flag lets taps on the other buttons pass their guards again.
                activity.btnSpeedDownLearningOn = false

                // stop the animation
                speedDownButton.clearAnimation()

                // change text
                ourText.setText(activity.getResources().getString(R.string.keystrokeDescriptionStringLearning))

                // change color
                val bckgdColor: Int = Color.parseColor(blueString) // blue like the beginning: #87A2E6

                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(bckgdColor, bckgdColor ))
                gradientDrawable.cornerRadii = floatArrayOf(cornerRad, cornerRad, 0.0f, 0.0f, 0.0f, 0.0f, cornerRad, cornerRad)
                gradientDrawable.setStroke(activity.dipToPixels(activity, 2.5f).toInt(), Color.parseColor("#ffffff"))
                speedDownButton.background = gradientDrawable
                val background = speedDownButton.background
                background.alpha = 76
            } // was active, now back to normal

        }

    }

}
