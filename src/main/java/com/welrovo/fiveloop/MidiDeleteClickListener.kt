/*
 * Handles the button that erases learned MIDI assignments. After a bounce animation it opens a
 * confirmation dialog, and its Delete button removes the saved MIDI mapping for each of eight
 * playback actions.
 */
package com.welrovo.fiveloop

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout

class MidiDeleteClickListener(private val parent: ShowSettingsViewRunnable, private val learnMidiDeleteBtn: ConstraintLayout): View.OnClickListener {
    override fun onClick(p0: View?) {
        // The animation is loaded fresh on every click and started before the dialog is built.
        val myAnim = AnimationUtils.loadAnimation(parent.activity, R.anim.bounce)
        myAnim.interpolator = MyBounceInterpolator(0.2, 20.0)
        parent.activity.runOnUiThread(
                Runnable {
                    learnMidiDeleteBtn.startAnimation(myAnim)
                })

        // The dialog uses the app's AlertDialogTheme style; nothing is removed until Delete is
        // pressed.
        val alertDialog = AlertDialog.Builder(parent.activity, R.style.AlertDialogTheme).create()
        alertDialog.setTitle("Clear assigned MIDI switches?")
        alertDialog.setMessage("Are you sure that you would like to delete the assigned MIDI actions?")

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"Delete",
                DialogInterface.OnClickListener { dialog, which ->
                    val preferences = parent.activity.getSharedPreferences("myprefs", Context.MODE_PRIVATE)
                    val editor = preferences.edit()
                    // Each action keeps two entries, a Type and a Note, so 8 actions give 16 keys.
                    // Both halves are removed so no action is left with half a mapping.
                    editor.remove("com.example.fiveloop.speedType")
                    editor.remove("com.example.fiveloop.speedNote")
                    editor.remove("com.example.fiveloop.speedUpType")
                    editor.remove("com.example.fiveloop.speedUpNote")
                    editor.remove("com.example.fiveloop.speedDownType")
                    editor.remove("com.example.fiveloop.speedDownNote")
                    editor.remove("com.example.fiveloop.fullscreenType")
                    editor.remove("com.example.fiveloop.fullscreenNote")
                    editor.remove("com.example.fiveloop.repeatType")
                    editor.remove("com.example.fiveloop.repeatNote")
                    editor.remove("com.example.fiveloop.rewindType")
                    editor.remove("com.example.fiveloop.rewindNote")
                    editor.remove("com.example.fiveloop.playType")
                    editor.remove("com.example.fiveloop.playNote")
                    editor.remove("com.example.fiveloop.forwardType")
                    editor.remove("com.example.fiveloop.forwardNote")
                    // A single commit writes all 16 removals at once and returns only after they
                    // are saved; keystroke assignments live under other keys and stay intact.
                    editor.commit()
                })
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Cancel", NoOpDialogClickListener)
        alertDialog.show()


    }
}
