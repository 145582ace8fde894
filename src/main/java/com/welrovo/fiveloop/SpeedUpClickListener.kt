package com.welrovo.fiveloop

import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Handles taps on the speed-up button. Outside learn mode it forwards the tap to the web player;
 * in MIDI or keystroke learn mode it toggles this button's learning state.
 */
class SpeedUpClickListener(val activity: MainActivity, val sharedPref: SharedPreferences, val constraintLayoutMain: ConstraintLayout, val speedUpButton: ConstraintLayout) : View.OnClickListener {
    override fun onClick(view: View) {
        // Learn modes take priority. A tap reaches the player only when neither MIDI nor keystroke
        // learning is on.
        if (!activity.isMidiLearnOn && !activity.isKeyStrokeLearnOn) {
            if (activity.ownsFullversion) {
                // fullversion is active:
                // fire speedUp button clicked event in JS:
                activity.webView?.loadUrl("javascript:messageHandler(`changeSpeedUp`)")
            } else {
                // not unlocked!
                val trails: String = "com.welrovo.fiveloop.trailCountSpeed"
                // A missing key reads as 0, so the trial stays open until the stored count reaches
                // 5. This key is separate from the loop button's key.
                val trailCount = sharedPref.getInt(trails, 0)
                // At 5 or more, only the alert is shown and no JS message is sent.
                if (trailCount >= 5) {
                    // trail is up! ask to buy!
                    activity.showTrailIsUpAlert()
                } else {
                    // fire speedUp button clicked event in JS:
                    activity.webView?.loadUrl("javascript:messageHandler(`changeSpeedUp`)")
                }
            }
        } else {
            // learn midi:
            if (activity.isMidiLearnOn) {
                // first check if any other learn states are on:
                if (activity.btnFullscreenLearningOn ||
                    activity.btnSpeedLearningOn ||
                    activity.btnSpeedDownLearningOn ||
                    activity.btnPlayLearningOn ||
                    activity.btnRepeatLearningOn ||
                    activity.btnForwardLearningOn ||
                    activity.btnRewindLearningOn) {
                    // don't toggle anything, just return and do nothing:
                    return
                } else {
                    // this button:
                    val textLearnMidi = constraintLayoutMain.findViewWithTag("tagLearnMidi") as TextView
                    // This is half the height, rounded down: a height of 85 px gives 42f. A button
                    // not yet laid out has height 0 and gets square corners.
                    val radius: Float = speedUpButton.height.div(2).toFloat()
                    // The guard above leaves out this button's own flag. While any other button is
                    // learning, taps here do nothing, but this button can always switch its own
                    // learning off.
                    if (!activity.btnSpeedUpLearningOn) {
                        activity.btnSpeedUpLearningOn = true
                        // start the learning animation on the UI thread:
                        val animationLearning = AnimationUtils.loadAnimation(activity, R.anim.bouncerepeat)
                        // onClick already runs on the UI thread, so runOnUiThread starts the
                        // bounce immediately.
                        activity.runOnUiThread(SpeedUpMidiAnimation(speedUpButton, animationLearning))
                        textLearnMidi.text = activity.getResources().getString(R.string.midiLearnDescriptionStringLearningListening) + " to adjust the speed."
                        // this button is now in learning state:
                        val endColor = "#E6DC87"
                        // Start and end are the same colour, so the gradient draws a flat fill.
                        val start = Color.parseColor(endColor)
                        val end = Color.parseColor(endColor)
                        val gd =  GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(start, end)
                        )
                        // Only the right-hand corners are rounded, unlike the loop button's full
                        // pill.
                        gd.cornerRadii = floatArrayOf(0f, 0f,  // Top left radius in px
                            radius, radius,  // Top right radius in px
                            radius, radius,  // Bottom right radius in px
                            0f, 0f)  // Bottom left radius in px
                        // 2.5 dp is converted to px and truncated: 7.5 px at density 3 becomes 7.
                        gd.setStroke(activity.dipToPixels(activity, 2.5f).toInt(), Color.parseColor("#ffffff"))
                        speedUpButton.setBackground(gd)
                        // This must follow setBackground so it applies to the new drawable. 76 of
                        // 255 is about 30% opacity.
                        speedUpButton.background.alpha = 76
                    } else {
                        // this kill the learn status of only this button:
                        activity.btnSpeedUpLearningOn = false
                        // Stops the repeating bounce started when learning was switched on.
                        speedUpButton.clearAnimation()
                        // Restores the generic prompt without the listening suffix.
                        textLearnMidi.text = activity.getResources().getString(R.string.midiLearnDescriptionStringLearning)
                        // this button is back in its idle learn state:
                        val endColor = "#87A2E6"
                        val start = Color.parseColor(endColor)
                        val end = Color.parseColor(endColor)
                        val gd =  GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(start, end)
                        )
                        gd.cornerRadii = floatArrayOf(0f, 0f,  // Top left radius in px
                            radius, radius,  // Top right radius in px
                            radius, radius,  // Bottom right radius in px
                            0f, 0f)  // Bottom left radius in px
                        // put a white border around:
                        gd.setStroke(activity.dipToPixels(activity, 2.5f).toInt(), Color.parseColor("#ffffff"))
                        speedUpButton.setBackground(gd)
                        speedUpButton.background.alpha = 76
                    }
                }
                // learn keystroke:
            } else if (activity.isKeyStrokeLearnOn) {
                // first check if any other learn states are on:
                if (activity.btnFullscreenLearningOn ||
                    activity.btnSpeedLearningOn ||
                    activity.btnSpeedDownLearningOn ||
                    activity.btnPlayLearningOn ||
                    activity.btnRepeatLearningOn ||
                    activity.btnForwardLearningOn ||
                    activity.btnRewindLearningOn) {
                    // don't toggle anything, just return and do nothing:
                    return
                } else {
                    // this button:
                    val textLearnKeystroke = constraintLayoutMain.findViewWithTag("tagLearnKeystroke") as TextView
                    val radius: Float = speedUpButton.height.div(2).toFloat()
                    // Same toggle as the MIDI branch, but it updates the keystroke prompt and
                    // animation.
                    if (!activity.btnSpeedUpLearningOn) {
                        activity.btnSpeedUpLearningOn = true
                        // start the learning animation on the UI thread:
                        val animationLearning = AnimationUtils.loadAnimation(activity, R.anim.bouncerepeat)
                        activity.runOnUiThread(SpeedUpKeystrokeAnimation(speedUpButton, animationLearning))
                        textLearnKeystroke.text = activity.getResources().getString(R.string.keystrokeDescriptionStringLearningListening) + " to adjust the speed."
                        // this button is now in learning state:
                        val endColor = "#E6DC87"
                        val start = Color.parseColor(endColor)
                        val end = Color.parseColor(endColor)
                        val gd =  GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(start, end)
                        )
                        gd.cornerRadii = floatArrayOf(0f, 0f,  // Top left radius in px
                            radius, radius,  // Top right radius in px
                            radius, radius,  // Bottom right radius in px
                            0f, 0f)  // Bottom left radius in px
                        gd.setStroke(activity.dipToPixels(activity, 2.5f).toInt(), Color.parseColor("#ffffff"))
                        speedUpButton.setBackground(gd)
                        // 76 of 255 is about 30% opacity, matching the MIDI branch.
                        speedUpButton.background.alpha = 76
                    } else {
                        // this kill the learn status of only this button:
                        activity.btnSpeedUpLearningOn = false
                        speedUpButton.clearAnimation()
                        textLearnKeystroke.text = activity.getResources().getString(R.string.keystrokeDescriptionStringLearning)
                        // this button is back in its idle learn state:
                        val endColor = "#87A2E6"
                        val start = Color.parseColor(endColor)
                        val end = Color.parseColor(endColor)
                        val gd =  GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(start, end)
                        )
                        gd.cornerRadii = floatArrayOf(0f, 0f,  // Top left radius in px
                            radius, radius,  // Top right radius in px
                            radius, radius,  // Bottom right radius in px
                            0f, 0f)  // Bottom left radius in px
                        gd.setStroke(activity.dipToPixels(activity, 2.5f).toInt(), Color.parseColor("#ffffff"))
                        speedUpButton.setBackground(gd)
                        speedUpButton.background.alpha = 76
                    }
                }
            }
        }
    }
}
