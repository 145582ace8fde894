/*
 * A touch listener that always returns false, so the view's own touch handling still runs.
 */
package com.welrovo.fiveloop

import android.view.MotionEvent
import android.view.View

class SettingsTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        //do not consume the touch
        return false
    }
}
