/*
 * Toggles MIDI learn mode each time the button is clicked. The activity's isMidiLearnOn flag is
 * read to choose the branch and is then flipped, so successive clicks alternate between the two
 * branches. The start branch switches to the learning background at low alpha, white text, a
 * bouncing animation and the learning description. The stop branch restores the idle background,
 * grey text and the idle strings.
 */
package com.welrovo.fiveloop

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * outer supplies the activity whose learn flags and function-button helpers are driven; shapeBG is
 * the learning-mode background and shape is the idle one.
 */
class MidiLearnClickListener(
    private val outer: ShowSettingsViewRunnable,
    private val learnMidiBtn: ConstraintLayout,
    private val shapeBG: GradientDrawable,
    private val learnMidiBtnText: TextView,
    private val learnMidi: TextView,
    private val shape: GradientDrawable
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The check comes before the branch, so while keystroke learning is on, a click is ignored
        // in both states, stopping as well as starting.
        if (outer.activity.isKeyStrokeLearnOn) {
            // Prevent start midi learn when keystroke is on
            return
        }
        if (!outer.activity.isMidiLearnOn) {
            outer.activity.setAllFunctionButtonsActive()
            outer.activity.isMidiLearnOn = true
            // start animation
            val myAnim: Animation = AnimationUtils.loadAnimation(outer.activity, R.anim.bouncerepeat)
            outer.activity.runOnUiThread(Runnable {
                learnMidiBtn.startAnimation(myAnim)
            })
            learnMidiBtn.background = shapeBG
            // The alpha is set after assigning the background, so it lands on shapeBG itself; 76
            // of 255 is roughly 30% opacity.
            learnMidiBtn.background.alpha = 76
            learnMidiBtnText.setTextColor(Color.parseColor("#ffffff"))
            learnMidiBtnText.text = "Stop Learning-Mode"
            learnMidi.text =
                outer.activity.resources.getString(R.string.midiLearnDescriptionStringLearning)
        } else {
            outer.activity.setAllFunctionButtonsInactive()
            outer.activity.isMidiLearnOn = false
            // stop animation
            learnMidiBtn.clearAnimation()
            learnMidiBtn.background = shape
            // 255 is fully opaque; this sets the idle drawable's alpha, and shapeBG keeps its 76.
            learnMidiBtn.background.alpha = 255
            learnMidiBtnText.setTextColor(Color.parseColor("#aaaaaa"))
            learnMidiBtnText.text = "Start Learning-Mode"
            learnMidi.text = outer.activity.resources.getString(R.string.midiLearnDescriptionString)
        }
    }
}
