/*
 * Builds MainActivity directly with Robolectric and checks the first screen. It holds the header,
 * and every listed header and control-panel view is visible. The activity's webView property must
 * point to the WebView from the layout.
 */
package com.welrovo.fiveloop

import android.view.View
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startShowsHeaderWebViewAndControlPanel() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.findViewById<View>(R.id.constraintLayoutMain)
        assertNotNull(root.findViewWithTag<View>("tagHeader"))
        for (id in listOf(R.id.fiveLoopLogoHeader, R.id.backButton, R.id.urlTextField, R.id.clearUrlTextField, R.id.settingsButton,
                R.id.moreOptionsButton, R.id.rewindButton, R.id.playPauseButton, R.id.forwardButton, R.id.speedDownButton,
                R.id.speedLabel, R.id.speedUpButton, R.id.loopButton, R.id.fullscreenButton)) {
            assertEquals(View.VISIBLE, activity.findViewById<View>(id).visibility)
        }
        // View doesn't override equals, so this checks that both refer to the same WebView object.
        assertEquals(activity.findViewById<WebView>(R.id.webView), activity.webView)
    }
}
