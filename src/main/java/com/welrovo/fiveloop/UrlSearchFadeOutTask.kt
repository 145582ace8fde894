package com.welrovo.fiveloop

import android.widget.ListView

/**
 * Changes only alpha, over 200 ms. The list keeps its visibility and layout.
 */
internal class UrlSearchFadeOutTask(private val urlSearchList: ListView) : Runnable {
    override fun run() {
        //fade out url search list
        urlSearchList.animate().alpha(0f).setDuration(200)
    }
}
