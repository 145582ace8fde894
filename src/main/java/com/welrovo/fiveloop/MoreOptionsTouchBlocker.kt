/*
 * Consumes every touch it is attached to by returning true, so the view's own touch handling never
 * sees the event.
 */
package com.welrovo.fiveloop

import android.view.MotionEvent
import android.view.View

object MoreOptionsTouchBlocker: View.OnTouchListener{
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return true
    }
}
