/*
 * Shows the activity's flying animation with the text Loop Out and icon id 0.
 */
package com.welrovo.fiveloop

class JsInterfaceLoopOutAnimation(private val jsInterface: MainActivity.JavaScriptInterface) : Runnable {

    override fun run() {
        jsInterface.activity.showFlyingAnimation(0, "Loop Out")
    }
}
