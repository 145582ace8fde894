/*
 * Staggers the entrance of the seventeen settings rows, from the found-MIDI section through the
 * learn-MIDI, learn-keystroke and purchases sections. Each row is slid to a translationX of the
 * pixel value dipToPixels returns for 20 and faded to full alpha over 200 ms. Start delays rise by
 * 50 ms per row from 0 to 800, so the whole cascade ends at 1000 ms. The views come from outer's
 * settings screen.
 */
package com.welrovo.fiveloop

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The constructor order matches the on-screen order the delays follow, so a row added here needs
 * its delay slotted in and every later delay shifted by 50.
 */
class SettingsItemsRunnable(private val outer: ShowSettingsViewRunnable, private val foundMidiHeader: TextView, private val foundMidi: TextView, private val foundMidiSeparator: ConstraintLayout, private val learnMidiHeader: TextView, private val learnMidi: TextView, private val learnMidiBtnWrapper: ConstraintLayout, private val learnMidiDeleteBtnWrapper: ConstraintLayout, private val learnMidiSeparator: ConstraintLayout, private val learnKeystrokeHeader: TextView, private val learnKeystroke: TextView, private val learnKeystrokeBtnWrapper: ConstraintLayout, private val learnKeystrokeDeleteBtnWrapper: ConstraintLayout, private val learnKeystrokeSeparator: ConstraintLayout, private val purchasesHeader: TextView, private val purchasesText: TextView, private val purchaseBtnWrapper: ConstraintLayout, private val purchaseSeparator: ConstraintLayout) : Runnable {
    /**
     * View property animations belong to the main thread, so this runnable should be posted there.
     */
    override fun run() {
        // translationX takes pixels, which is why the 20 is converted once up front and reused for
        // every row.
        val dp20 = outer.activity.dipToPixels(outer.activity,20)

        // animate() returns the same ViewPropertyAnimator for a view, so this line and the next
        // share one delay and duration. Giving only one of them a different delay would change
        // both properties.
        foundMidiHeader.animate().translationX(dp20).setStartDelay(0).setDuration(200)
        foundMidiHeader.animate().alpha(1.0f).setStartDelay(0).setDuration(200)

        // Each row starts 50 ms after the previous one while lasting 200 ms, so up to four rows
        // move at once; at 175 ms, for example, the rows delayed 0, 50, 100 and 150 ms are all
        // running.
        foundMidi.animate().translationX(dp20).setStartDelay(50).setDuration(200)
        foundMidi.animate().alpha(1.0f).setStartDelay(50).setDuration(200)

        foundMidiSeparator.animate().translationX(dp20).setStartDelay(100).setDuration(200)
        foundMidiSeparator.animate().alpha(1.0f).setStartDelay(100).setDuration(200)

        // The learn-MIDI section begins at 150 ms, directly after the found-MIDI separator's 100
        // ms slot.
        learnMidiHeader.animate().translationX(dp20).setStartDelay(150).setDuration(200)
        learnMidiHeader.animate().alpha(1.0f).setStartDelay(150).setDuration(200)

        learnMidi.animate().translationX(dp20).setStartDelay(200).setDuration(200)
        learnMidi.animate().alpha(1.0f).setStartDelay(200).setDuration(200)

        learnMidiBtnWrapper.animate().translationX(dp20).setStartDelay(250).setDuration(200)
        learnMidiBtnWrapper.animate().alpha(1.0f).setStartDelay(250).setDuration(200)

        learnMidiDeleteBtnWrapper.animate().translationX(dp20).setStartDelay(300).setDuration(200)
        learnMidiDeleteBtnWrapper.animate().alpha(1.0f).setStartDelay(300).setDuration(200)

        learnMidiSeparator.animate().translationX(dp20).setStartDelay(350).setDuration(200)
        learnMidiSeparator.animate().alpha(1.0f).setStartDelay(350).setDuration(200)

        // The keystroke section starts at 400 ms, the same 50 ms step after the learn-MIDI
        // separator.
        learnKeystrokeHeader.animate().translationX(dp20).setStartDelay(400).setDuration(200)
        learnKeystrokeHeader.animate().alpha(1.0f).setStartDelay(400).setDuration(200)

        learnKeystroke.animate().translationX(dp20).setStartDelay(450).setDuration(200)
        learnKeystroke.animate().alpha(1.0f).setStartDelay(450).setDuration(200)

        learnKeystrokeBtnWrapper.animate().translationX(dp20).setStartDelay(500).setDuration(200)
        learnKeystrokeBtnWrapper.animate().alpha(1.0f).setStartDelay(500).setDuration(200)

        learnKeystrokeDeleteBtnWrapper.animate().translationX(dp20).setStartDelay(550).setDuration(200)
        learnKeystrokeDeleteBtnWrapper.animate().alpha(1.0f).setStartDelay(550).setDuration(200)

        learnKeystrokeSeparator.animate().translationX(dp20).setStartDelay(600).setDuration(200)
        learnKeystrokeSeparator.animate().alpha(1.0f).setStartDelay(600).setDuration(200)

        // The purchases section starts at 650 ms and runs through 800 ms.
        purchasesHeader.animate().translationX(dp20).setStartDelay(650).setDuration(200)
        purchasesHeader.animate().alpha(1.0f).setStartDelay(650).setDuration(200)

        purchasesText.animate().translationX(dp20).setStartDelay(700).setDuration(200)
        purchasesText.animate().alpha(1.0f).setStartDelay(700).setDuration(200)

        purchaseBtnWrapper.animate().translationX(dp20).setStartDelay(750).setDuration(200)
        purchaseBtnWrapper.animate().alpha(1.0f).setStartDelay(750).setDuration(200)

        // The last row starts at 800 ms and finishes at 1000 ms, which is the total length of the
        // cascade.
        purchaseSeparator.animate().translationX(dp20).setStartDelay(800).setDuration(200)
        purchaseSeparator.animate().alpha(1.0f).setStartDelay(800).setDuration(200)
    }
}
