/*
 * Swallows every touch on its view by returning true, so nothing reacts.
 */
package com.welrovo.fiveloop

import android.view.MotionEvent
import android.view.View

object UrlSearchTouchBlocker: View.OnTouchListener {
    override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
        return true
    }
}
