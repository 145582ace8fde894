/*
 * Offers two listen overloads over internalListen: one takes an OnKeyboardListener, and one wraps
 * a lambda that receives isShow.
 */
package com.welrovo.fiveloop.keyboardobserver

import android.app.Activity

class TedKeyboardObserver(activity: Activity) : BaseKeyboardObserver(activity) {

  fun listen(onKeyboardListener: OnKeyboardListener) {
    internalListen(onKeyboardListener)
  }

  fun listen(action: (Boolean) -> Unit){
    internalListen(object : OnKeyboardListener{
      override fun onKeyboardChange(isShow: Boolean) {
        action.invoke(isShow)
      }
    })
  }
}
