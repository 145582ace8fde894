/*
 * Swallows every touch by returning true, so the view consumes each event itself and its own touch
 * handling is skipped.
 */
package com.welrovo.fiveloop

import android.view.MotionEvent
import android.view.View

object SettingsTouchBlocker: View.OnTouchListener{
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return true
    }
}
