/*
 * Consumes every touch event by returning true, so none passes on.
 */
package com.welrovo.fiveloop

import android.view.MotionEvent
import android.view.View

object UrlSearchOverlayTouchBlocker: View.OnTouchListener {
    override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
        return true
    }
}
