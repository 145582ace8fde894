/*
 * Handles taps on the forward button in one of three modes, chosen from flags on MainActivity.
 * With neither learn mode on, it sends a forwardVideo message into the page held by the activity's
 * WebView. In MIDI learn or keystroke learn mode it instead toggles activity.btnForwardLearningOn,
 * but only while no other button's learning flag is set. It restyles the button to match: on gives
 * a repeating bounce, a yellow pill and a listening prompt, and off gives no animation, a blue
 * pill and the plain learn prompt. The prompt is a TextView found by tag inside
 * constraintLayoutMain.
 */
package com.welrovo.fiveloop

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The activity holds both the mode flags and the per-button learning flags, which the other button
 * listeners also read and write, so all of them see one shared state.
 */
class ForwardButtonClickListener(private val activity: MainActivity,
                                 private val constraintLayoutMain : ConstraintLayout,
                                 val forwardButton : ConstraintLayout) : View.OnClickListener {
    /**
     * The branches are tested in order, so if both learn flags were set the MIDI branch runs and
     * the keystroke branch is skipped.
     */
    override fun onClick(v: View?) {

        if(!activity.isMidiLearnOn && !activity.isKeyStrokeLearnOn) { // normal operation

            // With webView null the ?. skips the call and the tap does nothing; the name is passed
            // inside backticks, a JavaScript template literal, as the argument to messageHandler.
            activity.webView?.loadUrl("javascript:messageHandler(`forwardVideo`)")

        } else if(activity.isMidiLearnOn) { // changing of the default settings while in midi learn modus

            // Only one button may learn at a time: if any other button's learning flag is on, the
            // tap is ignored. The forward flag itself is left out of the check so a second tap can
            // switch learning back off.
            if (activity.btnFullscreenLearningOn == true ||
                activity.btnPlayLearningOn == true ||
                activity.btnSpeedLearningOn == true ||
                activity.btnSpeedUpLearningOn == true ||
                activity.btnSpeedDownLearningOn == true ||
                activity.btnRepeatLearningOn == true ||
                activity.btnRewindLearningOn == true) return

            val blueString = "#87A2E6"
            val yellowString = "#E6DC87"
            var ourText = constraintLayoutMain.findViewWithTag<TextView>("tagLearnMidi")

            // Each tap flips the flag, and the branch taken decides which styling is applied.
            if(activity.btnForwardLearningOn == false) { // nothing else is active

                activity.btnForwardLearningOn = true

                // start animation
                val myAnim = AnimationUtils.loadAnimation(activity, R.anim.bouncerepeat)
                // onClick already runs on the main thread, so runOnUiThread starts the animation
                // at once rather than posting it for later.
                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        forwardButton.startAnimation(myAnim)
                    }
                })

                // change text
                ourText.setText(activity.getResources().getString(R.string.midiLearnDescriptionStringLearningListening) + " forward 5 seconds.")

                // change color
                var bckgdColor: Int = Color.parseColor(yellowString)
                var gradientDrawable =
                    GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(bckgdColor, bckgdColor))
                // Half the height as radius makes both ends fully round, e.g. a height of 96 px
                // gives 48f; Int division drops the half pixel for odd heights, so 97 also gives
                // 48f.
                gradientDrawable.cornerRadius = (forwardButton.height / 2).toFloat()
                // Stroke width comes from activity.dipToPixels(activity, 2.5f), cut to whole
                // pixels by toInt, and is drawn white.
                gradientDrawable.setStroke(
                    activity.dipToPixels(
                        activity,
                        2.5f
                    ).toInt(), Color.parseColor("#ffffff")
                )
                forwardButton.background = gradientDrawable
                // The background read back is the drawable just assigned, so alpha 76 of 255,
                // about 30%, fades the fill and the white stroke together.
                var background = forwardButton.background
                background.alpha = 76
            } else { // was active, now back to normal
                // The off path rebuilds the same shape, stroke and alpha and changes only colour,
                // animation and prompt, so the outline stays the same across toggles.
                activity.btnForwardLearningOn = false

                // stop the animation

                forwardButton.clearAnimation()

                // change text
                ourText.setText(activity.getResources().getString(R.string.midiLearnDescriptionStringLearning))

                // change color
                var bckgdColor: Int = Color.parseColor(blueString) // blue like the beginning: #87A2E6

                var gradientDrawable =
                    GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(bckgdColor, bckgdColor))
                gradientDrawable.cornerRadius = (forwardButton.height / 2).toFloat()
                gradientDrawable.setStroke(
                    activity.dipToPixels(
                        activity,
                        2.5f
                    ).toInt(), Color.parseColor("#ffffff")
                )
                forwardButton.background = gradientDrawable
                var background = forwardButton.background
                background.alpha = 76
            } // was active, now back to normal

        } else if (activity.isKeyStrokeLearnOn) {

            // Same single-button guard as the MIDI branch; this branch differs only in the tag of
            // the prompt view and the string resources it uses.
            if (activity.btnFullscreenLearningOn == true ||
                activity.btnPlayLearningOn == true ||
                activity.btnSpeedLearningOn == true ||
                activity.btnSpeedUpLearningOn == true ||
                activity.btnSpeedDownLearningOn == true ||
                activity.btnRepeatLearningOn == true ||
                activity.btnRewindLearningOn == true) return

            val blueString = "#87A2E6"
            val yellowString = "#E6DC87"

            // The keystroke prompt has its own tag, so MIDI and keystroke learning each update a
            // separate TextView.
            var ourText = constraintLayoutMain.findViewWithTag<TextView>("tagLearnKeystroke")

            if(activity.btnForwardLearningOn == false) { // nothing else is active

                activity.btnForwardLearningOn = true

                // start animation
                val myAnim = AnimationUtils.loadAnimation(activity, R.anim.bouncerepeat)
                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        forwardButton.startAnimation(myAnim)
                    }
                })

                // change text
                ourText.setText(activity.getResources().getString(R.string.keystrokeDescriptionStringLearningListening) + " forward 5 seconds.")

                // change color
                var bckgdColor: Int = Color.parseColor(yellowString) // yellow: #E6DC87

                var gradientDrawable =
                    GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(bckgdColor, bckgdColor))
                gradientDrawable.cornerRadius = (forwardButton.height / 2).toFloat()
                gradientDrawable.setStroke(
                    activity.dipToPixels(
                        activity,
                        2.5f
                    ).toInt(), Color.parseColor("#ffffff")
                )
                forwardButton.background = gradientDrawable
                var background = forwardButton.background
                background.alpha = 76


            } else { // was active, now back to normal
                activity.btnForwardLearningOn = false

                // stop the animation
                forwardButton.clearAnimation()

                // change text
                ourText.setText(activity.getResources().getString(R.string.keystrokeDescriptionStringLearning))

                // change color
                var bckgdColor: Int = Color.parseColor(blueString) // blue like the beginning: #87A2E6

                var gradientDrawable =
                    GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(bckgdColor, bckgdColor))
                gradientDrawable.cornerRadius = (forwardButton.height / 2).toFloat()
                gradientDrawable.setStroke(
                    activity.dipToPixels(
                        activity,
                        2.5f
                    ).toInt(), Color.parseColor("#ffffff")
                )
                forwardButton.background = gradientDrawable
                var background = forwardButton.background
                background.alpha = 76
            } // was active, now back to normal

        }

    }
}
