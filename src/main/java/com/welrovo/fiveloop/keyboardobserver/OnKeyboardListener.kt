/*
 * Called with true when the soft keyboard opens and false when it closes.
 */
package com.welrovo.fiveloop.keyboardobserver

interface OnKeyboardListener {
  fun onKeyboardChange(isShow: Boolean)
}
