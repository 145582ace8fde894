/*
 * Handles the settings button that wipes browser history. It bounces the button, then asks for
 * confirmation in a dialog, and only the Delete button clears anything.
 */
package com.welrovo.fiveloop

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout

class BrowserHistoryDeleteClickListener(private val parent: ShowSettingsViewRunnable, private val browserHistoryDeleteBtn: ConstraintLayout): View.OnClickListener {
    override fun onClick(p0: View?) {
        // The click arrives on the UI thread, so runOnUiThread runs the animation at once rather
        // than queueing it.
        val myAnim = AnimationUtils.loadAnimation(parent.activity, R.anim.bounce)
        myAnim.interpolator = MyBounceInterpolator(0.2, 20.0)
        parent.activity.runOnUiThread(
                Runnable {
                    browserHistoryDeleteBtn.startAnimation(myAnim)
                })

        val alertDialog = AlertDialog.Builder(parent.activity, R.style.AlertDialogTheme).create()
        alertDialog.setTitle("Clear browser history?")
        alertDialog.setMessage("Are you sure that you would like to delete your browsing history?")

        // Delete uses the negative slot. It drops the saved history entry with a synchronous
        // commit, empties the in-memory list, and clears the web view's cache and back/forward
        // history if a web view exists.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"Delete",
                DialogInterface.OnClickListener { dialog, which ->
                    val preferences = parent.activity.getSharedPreferences("myprefs", Context.MODE_PRIVATE)
                    val editor = preferences.edit()
                    editor.remove("com.example.fiveloop.websiteHistoryArray")
                    editor.commit()
                    parent.activity.websiteHistoryArray.clear()
                    parent.activity.webView?.clearCache(true)
                    parent.activity.webView?.clearHistory()
                })
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,"Cancel",HistoryDeleteCancelListener)
        alertDialog.show()


    }
}
