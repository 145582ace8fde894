/*
 * Handles taps on the play/pause button in three modes. With neither learning mode on, it asks the
 * page in the web view to toggle playback through a JavaScript call. In MIDI or keystroke learning
 * mode, a tap toggles activity.btnPlayLearningOn, but only while no other button's learning flag
 * is set, so that one button listens at a time. Turning listening on starts a repeating animation,
 * shows a listening description and sets a listening fill. Turning it off clears the animation and
 * restores the plain description and the idle fill.
 */
package com.welrovo.fiveloop

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * playPauseButton is public because both animation tasks read it through this listener.
 */
class PlayPauseClickListener(val activity: MainActivity, private val constraintLayoutMain: ConstraintLayout, val playPauseButton: ConstraintLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Learning modes take priority over playback. When webView is null, the safe call makes
        // this step do nothing.
        if (!activity.isMidiLearnOn && !activity.isKeyStrokeLearnOn) {
            //send js message to web app to play/pause the video
            activity.webView?.loadUrl("javascript:messageHandler(`playVideo`)")
        } else run {
            // MIDI is checked first, so if both learning flags are set, only the MIDI branch runs.
            if (activity.isMidiLearnOn) {
                //midi learning on
                if (activity.btnFullscreenLearningOn || activity.btnSpeedLearningOn || activity.btnSpeedUpLearningOn || activity.btnSpeedDownLearningOn || activity.btnRepeatLearningOn || activity.btnForwardLearningOn || activity.btnRewindLearningOn) {
                    // Because run is inline, this return leaves onClick itself, and the tap is
                    // ignored while another button is listening.
                    return
                }
                // The TextView tagged tagLearnMidi must be inside constraintLayoutMain, or the
                // text assignments below throw a NullPointerException.
                val tvNavigationDescription = constraintLayoutMain.findViewWithTag<TextView>("tagLearnMidi")
                // The guard above does not check btnPlayLearningOn, so a second tap on this same
                // button cancels its own listening.
                if (!activity.btnPlayLearningOn) {
                    //indicate listening
                    activity.btnPlayLearningOn = true
                    //start pulsing animation
                    val myAnim = AnimationUtils.loadAnimation(activity, R.anim.bouncerepeat)
                    // The task starts myAnim on playPauseButton, and only the clearAnimation call
                    // in the else branch stops it.
                    activity.runOnUiThread(PlayPauseMidiAnimationTask(this, myAnim))
                    //set description
                    tvNavigationDescription.text = activity.resources.getString(R.string.midiLearnDescriptionStringLearningListening) + " to play/pause."
                    //set background
                    var shapeDrawable: GradientDrawable
                    // This is the listening fill. Both gradient stops share one color, so the
                    // background is flat.
                    var color = Color.parseColor("#E6DC87")
                    shapeDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(color, color))
                    // Half the current height in whole pixels gives fully rounded ends. For
                    // example, a height of 101 px gives a radius of 50.
                    shapeDrawable.cornerRadius = (playPauseButton.height / 2).toFloat()
                    // toInt truncates the dipToPixels result, so 7.5 becomes 7.
                    var strokeWidth = activity.dipToPixels(activity, 2.5f).toInt()
                    shapeDrawable.setStroke(strokeWidth, Color.parseColor("#ffffff"))
                    playPauseButton.background = shapeDrawable
                    val normalBackground = playPauseButton.background
                    // normalBackground is the drawable just set, so this makes both fill and
                    // stroke about 30 percent opaque (76 of 255).
                    normalBackground.alpha = 76
                } else {
                    //indicate inactive
                    activity.btnPlayLearningOn = false
                    //stop pulsing animation
                    playPauseButton.clearAnimation()
                    //set description
                    tvNavigationDescription.text = activity.resources.getString(R.string.midiLearnDescriptionStringLearning)
                    //set background
                    var shapeDrawable: GradientDrawable
                    // This is the idle fill. The drawable is otherwise built the same way as in
                    // the listening branch.
                    var color = Color.parseColor("#87A2E6")
                    shapeDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(color, color))
                    shapeDrawable.cornerRadius = (playPauseButton.height / 2).toFloat()
                    var strokeWidth = activity.dipToPixels(activity, 2.5f).toInt()
                    shapeDrawable.setStroke(strokeWidth, Color.parseColor("#ffffff"))
                    playPauseButton.background = shapeDrawable
                    val normalBackground = playPauseButton.background
                    normalBackground.alpha = 76
                }
            } else if (activity.isKeyStrokeLearnOn) {
                //keystroke learning on
                if (activity.btnFullscreenLearningOn || activity.btnSpeedLearningOn || activity.btnSpeedUpLearningOn || activity.btnSpeedDownLearningOn || activity.btnRepeatLearningOn || activity.btnForwardLearningOn || activity.btnRewindLearningOn) {
                    // This is the same early exit as the MIDI branch, using the same list of the
                    // other buttons' flags.
                    return
                }
                // Keystroke mode writes to the TextView tagged tagLearnKeystroke, which must exist
                // for the same reason as in the MIDI branch.
                val tvNavigationDescription = constraintLayoutMain.findViewWithTag<TextView>("tagLearnKeystroke")
                if (!activity.btnPlayLearningOn) {
                    //indicate listening
                    activity.btnPlayLearningOn = true
                    //start pulsing animation
                    val myAnim = AnimationUtils.loadAnimation(activity, R.anim.bouncerepeat)
                    // This is the keystroke variant of the task; like the MIDI one, it starts
                    // myAnim on playPauseButton.
                    activity.runOnUiThread(PlayPauseKeystrokeAnimationTask(this, myAnim))
                    //set description
                    tvNavigationDescription.text = activity.resources.getString(R.string.keystrokeDescriptionStringLearningListening) + " to play/pause."
                    //set background
                    var shapeDrawable: GradientDrawable
                    var color = Color.parseColor("#E6DC87")
                    shapeDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(color, color))
                    // The radius is read at tap time, so if the button is resized later, it keeps
                    // the old radius until the next tap.
                    shapeDrawable.cornerRadius = (playPauseButton.height / 2).toFloat()
                    var strokeWidth = activity.dipToPixels(activity, 2.5f).toInt()
                    shapeDrawable.setStroke(strokeWidth, Color.parseColor("#ffffff"))
                    playPauseButton.background = shapeDrawable
                    val normalBackground = playPauseButton.background
                    normalBackground.alpha = 76
                } else {
                    //indicate inactive
                    activity.btnPlayLearningOn = false
                    //stop pulsing animation
                    playPauseButton.clearAnimation()
                    //set description
                    tvNavigationDescription.text = activity.resources.getString(R.string.keystrokeDescriptionStringLearning)
                    //set background
                    var shapeDrawable: GradientDrawable
                    // This restores the idle fill shown while learning is on but this button is
                    // not listening.
                    var color = Color.parseColor("#87A2E6")
                    shapeDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(color, color))
                    shapeDrawable.cornerRadius = (playPauseButton.height / 2).toFloat()
                    var strokeWidth = activity.dipToPixels(activity, 2.5f).toInt()
                    shapeDrawable.setStroke(strokeWidth, Color.parseColor("#ffffff"))
                    playPauseButton.background = shapeDrawable
                    val normalBackground = playPauseButton.background
                    normalBackground.alpha = 76
                }
            }
        }
    }
}
