package com.welrovo.fiveloop.keyboardobserver

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * Tells when the soft keyboard opens or closes: it takes more than a quarter of the window's
 * height away from the visible frame while it is open.
 */
open class BaseKeyboardObserver(private val activity: Activity) {

  protected fun internalListen(onKeyboardListener: OnKeyboardListener) {
    val rootView: View = activity.window.decorView
    var keyboardShown = false
    rootView.viewTreeObserver.addOnGlobalLayoutListener {
      val visibleFrame = Rect()
      rootView.getWindowVisibleDisplayFrame(visibleFrame)
      val isShow = rootView.height - visibleFrame.height() > rootView.height / 4
      if (isShow != keyboardShown) {
        keyboardShown = isShow
        onKeyboardListener.onKeyboardChange(isShow)
      }
    }
  }
}
