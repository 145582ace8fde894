/*
 * When run, fades the URL search list to 0.9 alpha over 200 milliseconds.
 */
package com.welrovo.fiveloop

import android.widget.ListView

class UrlSearchAnimationRunnable(private val urlSearchList: ListView) : Runnable {
        override fun run() {
                urlSearchList.animate().alpha(0.9f).setDuration(200)
        }
}
