/*
 * Handles the button that erases learned keystroke assignments. It bounces the button, then shows
 * a confirmation dialog whose Delete button removes the stored mapping for each of eight playback
 * actions.
 */
package com.welrovo.fiveloop

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout

class KeystrokeDeleteClickListener(private val parent: ShowSettingsViewRunnable, private val learnKeystrokeDeleteBtn: ConstraintLayout): View.OnClickListener {
    override fun onClick(p0: View?) {
        // Uses the same bounce animation and interpolator settings as the other settings buttons;
        // the animation starts before the dialog opens.
        val myAnim = AnimationUtils.loadAnimation(parent.activity, R.anim.bounce)
        myAnim.interpolator = MyBounceInterpolator(0.2, 20.0)
        parent.activity.runOnUiThread(
                Runnable {
                    learnKeystrokeDeleteBtn.startAnimation(myAnim)
                })

        val alertDialog = AlertDialog.Builder(parent.activity, R.style.AlertDialogTheme).create()
        alertDialog.setTitle("Clear assigned Keystrokes??")
        alertDialog.setMessage("Are you sure that you would like to delete the assigned keystroke actions?")

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"Delete",
                DialogInterface.OnClickListener { dialog, which ->
                    val preferences = parent.activity.getSharedPreferences("myprefs", Context.MODE_PRIVATE)
                    val editor = preferences.edit()
                    // There is one key per action: speed, speed up, speed down, fullscreen,
                    // repeat, rewind, play and forward. A key that was never set is simply skipped
                    // by remove.
                    editor.remove("com.example.fiveloop.speedKeystroke")
                    editor.remove("com.example.fiveloop.speedUpKeystroke")
                    editor.remove("com.example.fiveloop.speedDownKeystroke")
                    editor.remove("com.example.fiveloop.fullscreenKeystroke")
                    editor.remove("com.example.fiveloop.repeatKeystroke")
                    editor.remove("com.example.fiveloop.rewindKeystroke")
                    editor.remove("com.example.fiveloop.playKeystroke")
                    editor.remove("com.example.fiveloop.forwardKeystroke")
                    // commit applies all eight removals together and blocks until they are
                    // written; Cancel leaves every assignment untouched.
                    editor.commit()
                })
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,"Cancel", KeystrokeDeleteCancelListener)
        alertDialog.show()


    }
}
