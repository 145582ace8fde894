/*
 * Dialog button listener that loads the stored URL in the activity's web view. The safe call skips
 * the load when webView is null.
 */
package com.welrovo.fiveloop

import android.content.DialogInterface

class HandleSendTextClick(private val url: String, private val activity: MainActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.webView?.loadUrl(url)
    }
}
