/*
 * Handles taps on the fullscreen control button, which either hands a fullscreen toggle to the
 * page script or, during MIDI or keystroke learning, switches this button's listening state on or
 * off. The learning flags it reads and writes live on MainActivity. MainActivity.listeningAction
 * reads them to find which action a learned MIDI message or key belongs to, and then calls
 * performClick on this button to end its listening. Each switch gives the button a fresh
 * pill-shaped background and rewrites the description line that it finds by tag.
 */
package com.welrovo.fiveloop

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Outside learning mode this asks the page to toggle fullscreen. In MIDI or keystroke learning, it
 * toggles listening for this button only.
 */
class FullscreenClickListener(val activity: MainActivity, private val constraintLayoutMain: ConstraintLayout, val fullscreenButton: ConstraintLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Outside both learning modes the tap goes to the page: the backtick template literal
        // passes toggleFullscreen to the page's messageHandler.
        if (!activity.isMidiLearnOn && !activity.isKeyStrokeLearnOn) {
            activity.webView?.loadUrl("javascript:messageHandler(`toggleFullscreen`)")
            return
        }
        // Another button is already listening, so the click is ignored; this button can still
        // switch itself off.
        if (activity.btnPlayLearningOn || activity.btnSpeedLearningOn || activity.btnSpeedUpLearningOn || activity.btnSpeedDownLearningOn || activity.btnRepeatLearningOn || activity.btnForwardLearningOn || activity.btnRewindLearningOn) return
        // MIDI learning takes precedence when both flags are set.
        val midi = activity.isMidiLearnOn
        // The tag picks the description line of the active learning mode.
        val tvNavigationDescription = constraintLayoutMain.findViewWithTag<TextView>(if (midi) "tagLearnMidi" else "tagLearnKeystroke")
        val color: Int
        // Off to on: the flag is set first, so the next learned MIDI message or key is stored
        // under the fullscreen action.
        if (!activity.btnFullscreenLearningOn) {
            activity.btnFullscreenLearningOn = true
            val myAnim = AnimationUtils.loadAnimation(activity, R.anim.bouncerepeat)
            // The repeating bounce is posted to the UI thread as a Runnable chosen by mode, and it
            // gets this listener and the loaded animation.
            activity.runOnUiThread(if (midi) FullscreenMidiAnimation(this, myAnim) else FullscreenKeystrokeAnimation(this, myAnim))
            tvNavigationDescription.text = activity.resources.getString(if (midi) R.string.midiLearnDescriptionStringLearningListening else R.string.keystrokeDescriptionStringLearningListening) + " to toggle fullscreen."
            color = Color.parseColor("#E6DC87")
        } else {
            activity.btnFullscreenLearningOn = false
            // Stops the repeating bounce that was started when listening was switched on.
            fullscreenButton.clearAnimation()
            tvNavigationDescription.text = activity.resources.getString(if (midi) R.string.midiLearnDescriptionStringLearning else R.string.keystrokeDescriptionStringLearning)
            color = Color.parseColor("#87A2E6")
        }
        // Both gradient stops share one color, so the fill is flat. A radius of half the height
        // rounds the ends, e.g. height 90 px gives radius 45.
        val shapeDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(color, color))
        shapeDrawable.cornerRadius = (fullscreenButton.height / 2).toFloat()
        shapeDrawable.setStroke(activity.dipToPixels(activity, 2.5f).toInt(), Color.parseColor("#ffffff"))
        fullscreenButton.background = shapeDrawable
        // 76 of 255 is the same alpha that setAllFunctionButtonsActive gives every button.
        fullscreenButton.background.alpha = 76
    }
}
