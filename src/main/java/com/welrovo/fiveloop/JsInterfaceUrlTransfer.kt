/*
 * Loads the URL in the activity's web view and does nothing when webView is null.
 */
package com.welrovo.fiveloop

class JsInterfaceUrlTransfer(private val jsInterface: MainActivity.JavaScriptInterface, private val url: String) : Runnable {

    override fun run() {
        jsInterface.activity.webView?.loadUrl(url)
    }
}
