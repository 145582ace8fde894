/*
 * Handles taps on the loop button. Outside the learn modes a tap sends `repeatVideo` to the web
 * view's JS messageHandler, unless the full version is not owned and the trail count kept in
 * shared preferences has reached five, in which case the activity shows its alert instead. In MIDI
 * or keystroke learn mode a tap toggles activity.btnRepeatLearningOn and restyles the button. This
 * happens only while no other button's learning flag is set. MIDI learn is tested first, so it
 * wins when both modes are on.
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
 * loopButton is public because LoopMidiAnimation and LoopKeystrokeAnimation read it back from this
 * listener to start the bounce.
 */
class LoopClickListener(val activity: MainActivity, val sharedPref: SharedPreferences, val constraintLayoutMain: ConstraintLayout, val loopButton: ConstraintLayout) : View.OnClickListener {
    override fun onClick(view: View) {
        // The normal playback path runs only when neither learn mode is on; otherwise the tap is
        // spent on learning.
        if (!activity.isMidiLearnOn && !activity.isKeyStrokeLearnOn) {
            // When the full version is owned the trail check is skipped; if webView is null, the
            // safe call means nothing happens.
            if (activity.ownsFullversion) {
                // fullversion is active:
                // fire repeat button clicked event in JS:
                activity.webView?.loadUrl("javascript:messageHandler(`repeatVideo`)")
            } else {
                // not unlocked!
                val trails: String = "com.welrovo.fiveloop.trailCountLoop"
                // A missing key reads as 0, so the first taps pass. This listener only reads the
                // count and never changes it.
                val trailCount = sharedPref.getInt(trails, 0)
                // Example: a count of 4 fires the JS call, while 5 or more shows the alert and
                // sends nothing.
                if (trailCount >= 5) {
                    // trail is up! ask to buy!
                    activity.showTrailIsUpAlert()
                } else {
                    // fire repeat button clicked event in JS:
                    activity.webView?.loadUrl("javascript:messageHandler(`repeatVideo`)")
                }
            }
        } else {
            // learn midi:
            if (activity.isMidiLearnOn) {
                // first check if any other learn states are on:
                if (activity.btnFullscreenLearningOn ||
                    activity.btnPlayLearningOn ||
                    activity.btnSpeedLearningOn ||
                    activity.btnSpeedUpLearningOn ||
                    activity.btnSpeedDownLearningOn ||
                    activity.btnForwardLearningOn ||
                    activity.btnRewindLearningOn) {
                    // don't toggle anything, just return and do nothing:
                    return
                } else {
                    // this button:
                    val textLearnMidi = constraintLayoutMain.findViewWithTag("tagLearnMidi") as TextView
                    // btnRepeatLearningOn is left out of the guard above, so it works as this
                    // button's own toggle: off turns learning on, on turns it off. This button can
                    // enter learning only while all seven other flags are clear.
                    if (!activity.btnRepeatLearningOn) {
                        activity.btnRepeatLearningOn = true
                        // start the learning animation on the UI thread:
                        val animationLearning = AnimationUtils.loadAnimation(activity, R.anim.bouncerepeat)
                        // A fresh animation is loaded on each tap; runOnUiThread runs the Runnable
                        // at once when already on the UI thread and otherwise posts it.
                        activity.runOnUiThread(LoopMidiAnimation(this, animationLearning))
                        // The suffix is appended to the localized string, so only this button's
                        // prompt mentions loop points.
                        textLearnMidi.text = activity.getResources().getString(R.string.midiLearnDescriptionStringLearningListening) + " to set loop points."
                        // this button is now in learning state:
                        val endColor = "#E6DC87"
                        // Start and end are the same colour, so the "gradient" is a solid fill.
                        // One colour marks learning and the other marks idle in learn mode.
                        val start = Color.parseColor(endColor)
                        val end = Color.parseColor(endColor)
                        val gd =  GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(start, end)
                        )
                        // Integer half-height gives pill-shaped ends; e.g. a height of 121 px
                        // gives 60f. Before layout the height is 0, which gives square corners.
                        val radius = loopButton.height.div(2).toFloat()
                        gd.cornerRadius = radius
                        // The stroke width comes from activity.dipToPixels with 2.5f and is
                        // truncated to whole pixels by toInt.
                        gd.setStroke(activity.dipToPixels(activity, 2.5f).toInt(), Color.parseColor("#ffffff"))
                        loopButton.setBackground(gd)
                        // An alpha of 76 out of 255 is about 30% opacity and applies to the
                        // drawable just set.
                        loopButton.background.alpha = 76
                    } else {
                        // this kill the learn status of only this button:
                        activity.btnRepeatLearningOn = false
                        // Stops the bounce that was started when learning was switched on.
                        loopButton.clearAnimation()
                        // Restores the plain learning prompt without the loop-point suffix.
                        textLearnMidi.text = activity.getResources().getString(R.string.midiLearnDescriptionStringLearning)
                        // this button is back in its idle learn state:
                        val endColor = "#87A2E6"
                        val start = Color.parseColor(endColor)
                        val end = Color.parseColor(endColor)
                        val gd =  GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(start, end)
                        )
                        val radius = loopButton.height.div(2).toFloat()
                        gd.cornerRadius = radius
                        gd.setStroke(activity.dipToPixels(activity, 2.5f).toInt(), Color.parseColor("#ffffff"))
                        loopButton.setBackground(gd)
                        loopButton.background.alpha = 76
                    }
                }
                // learn keystroke:
            } else if (activity.isKeyStrokeLearnOn) {
                // first check if any other learn states are on:
                if (activity.btnFullscreenLearningOn ||
                    activity.btnPlayLearningOn ||
                    activity.btnSpeedLearningOn ||
                    activity.btnSpeedUpLearningOn ||
                    activity.btnSpeedDownLearningOn ||
                    activity.btnForwardLearningOn ||
                    activity.btnRewindLearningOn){
                    // don't toggle anything, just return and do nothing:
                    return
                } else {
                    // this button:
                    val textLearnKeystroke = constraintLayoutMain.findViewWithTag("tagLearnKeystroke") as TextView
                    // Reached only when MIDI learn is off. It mirrors the MIDI branch but uses the
                    // keystroke tag, strings and Runnable.
                    if (!activity.btnRepeatLearningOn) {
                        activity.btnRepeatLearningOn = true
                        // start the learning animation on the UI thread:
                        val animationLearning = AnimationUtils.loadAnimation(activity, R.anim.bouncerepeat)
                        // Same as the MIDI path, but the Runnable is LoopKeystrokeAnimation.
                        activity.runOnUiThread(LoopKeystrokeAnimation(this, animationLearning))
                        textLearnKeystroke.text = activity.getResources().getString(R.string.keystrokeDescriptionStringLearningListening) + " to set loop points."
                        // this button is now in learning state:
                        val endColor = "#E6DC87"
                        val start = Color.parseColor(endColor)
                        val end = Color.parseColor(endColor)
                        val gd =  GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(start, end)
                        )
                        val radius = loopButton.height.div(2).toFloat()
                        gd.cornerRadius = radius
                        gd.setStroke(activity.dipToPixels(activity, 2.5f).toInt(), Color.parseColor("#ffffff"))
                        loopButton.setBackground(gd)
                        loopButton.background.alpha = 76
                    } else {
                        // this kill the learn status of only this button:
                        activity.btnRepeatLearningOn = false
                        // Stops the keystroke-learning bounce before the idle styling is restored.
                        loopButton.clearAnimation()
                        textLearnKeystroke.text = activity.getResources().getString(R.string.keystrokeDescriptionStringLearning)
                        // this button is back in its idle learn state:
                        val endColor = "#87A2E6"
                        val start = Color.parseColor(endColor)
                        val end = Color.parseColor(endColor)
                        val gd =  GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(start, end)
                        )
                        val radius = loopButton.height.div(2).toFloat()
                        gd.cornerRadius = radius
                        gd.setStroke(activity.dipToPixels(activity, 2.5f).toInt(), Color.parseColor("#ffffff"))
                        loopButton.setBackground(gd)
                        loopButton.background.alpha = 76
                    }
                }
            }
        }
    }
}
