/*
 * Toggles keystroke learning mode from the settings screen. Starting it sets the activity flag,
 * makes the function buttons active, and gives the button a pulsing, translucent look with Stop
 * text. Stopping reverses each step.
 */
package com.welrovo.fiveloop

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class KeystrokeLearnClickListener(private val parent: ShowSettingsViewRunnable, private val learnKeystrokeBtn: ConstraintLayout, private val shapeBG: GradientDrawable,
                                  private val learnKeystrokeBtnText: TextView, private val learnKeystroke: TextView,
                                  private val shape: GradientDrawable): View.OnClickListener {
    override fun onClick(p0: View?) {
        // Clicks do nothing while MIDI learning is on, so this button cannot start keystroke
        // learning alongside it.
        if (parent.activity.isMidiLearnOn) return
        if (!(parent.activity.isKeyStrokeLearnOn)) {
            parent.activity.setAllFunctionButtonsActive()
            parent.activity.isKeyStrokeLearnOn = true
            val pulsation = AnimationUtils.loadAnimation(parent.activity, R.anim.bouncerepeat)
            parent.activity.runOnUiThread(
                    Runnable {
                        learnKeystrokeBtn.startAnimation(pulsation)
                    })
            learnKeystrokeBtn.background = shapeBG
            // Alpha 76 of 255 leaves the highlighted background about 30% opaque.
            learnKeystrokeBtn.background.alpha = 76
            learnKeystrokeBtnText.setTextColor(Color.parseColor("#ffffff"))
            learnKeystrokeBtnText.setText("Stop Learning-Mode")
            learnKeystroke.setText(parent.activity.resources.getString(R.string.keystrokeDescriptionStringLearning))
        }
        else {
            parent.activity.setAllFunctionButtonsInactive()
            parent.activity.isKeyStrokeLearnOn = false
            // clearAnimation stops the repeating pulse started in the other branch.
            learnKeystrokeBtn.clearAnimation()
            learnKeystrokeBtn.background = shape
            // Alpha is reset to 255 so the normal background shows fully opaque, and the
            // description text returns to its default string.
            learnKeystrokeBtn.background.alpha = 255
            learnKeystrokeBtnText.setTextColor(Color.parseColor("#aaaaaa"))
            learnKeystrokeBtnText.setText("Start Learning-Mode")
            learnKeystroke.setText(parent.activity.resources.getString(R.string.keystrokeDescriptionString))
        }
    }
}
