/*
 * Flips the setting that blocks browser history storing. It bounces the button and updates its
 * icon and label to show the new state.
 */
package com.welrovo.fiveloop

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class BrowserHistoryToggleClickListener(private val parent: ShowSettingsViewRunnable, private val browserHistoryBtn: ConstraintLayout,
        private val browserHistoryBtnImage: ImageView, private val browserHistoryBtnText: TextView): View.OnClickListener {
    override fun onClick(p0: View?) {
        val myAnim = AnimationUtils.loadAnimation(parent.activity, R.anim.bounce)
        myAnim.interpolator = MyBounceInterpolator(0.2, 20.0)
        parent.activity.runOnUiThread(
                Runnable {
                    browserHistoryBtn.startAnimation(myAnim)
                })

        val preferences = parent.activity.getSharedPreferences("myprefs", Context.MODE_PRIVATE)
        // A missing key reads as false, so history storing is on until the user switches it off.
        val historyStoringBlocked = preferences.getBoolean("com.example.fiveloop.blockHistoryStoring", false)
        if (historyStoringBlocked){
            val editor = preferences.edit()
            // Turning storing back on removes the key instead of writing false, so an absent key
            // is the only ON state; commit saves it before the label changes.
            editor.remove("com.example.fiveloop.blockHistoryStoring")
            editor.commit()
            browserHistoryBtnImage.setImageResource(R.drawable.icon_history)
            browserHistoryBtnText.text = "Store history (ON)" }
        else{
            val editor = preferences.edit()
            editor.putBoolean("com.example.fiveloop.blockHistoryStoring", true)
            editor.commit()
            // The icon and text follow the value just written; preferences are not read again.
            browserHistoryBtnImage.setImageResource(R.drawable.icon_history_off)
            browserHistoryBtnText.text = "Store history (OFF)"}
    }
}
