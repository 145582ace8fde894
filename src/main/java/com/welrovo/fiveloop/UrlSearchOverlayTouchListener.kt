/*
 * A touch listener that always returns false, so touches on the overlay still reach its normal
 * handling.
 */
package com.welrovo.fiveloop

import android.view.MotionEvent
import android.view.View

class UrlSearchOverlayTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        //do not consume the touch
        return false
    }
}
