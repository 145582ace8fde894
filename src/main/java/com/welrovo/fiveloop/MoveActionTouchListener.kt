/*
 * Singleton touch listener that consumes only ACTION_MOVE events and returns false so every other
 * action passes through.
 */
package com.welrovo.fiveloop

import android.view.MotionEvent
import android.view.View

internal object MoveActionTouchListener: View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return if(event.action == MotionEvent.ACTION_MOVE) {
            true
        }
        else {false}
    }
}
