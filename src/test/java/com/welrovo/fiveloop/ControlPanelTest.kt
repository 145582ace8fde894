/*
 * Robolectric tests of MainActivity's video control panel: buttons that post messages to the page,
 * trial limits on speed and loop, answers the page sends back, fullscreen on tablet and phone
 * layouts, dragging the panel handle and a header that hides on scroll. Commands to the page are
 * checked as javascript:messageHandler(`...`) URLs on the shadow web view. Answers are injected by
 * calling postMessage on the JavaScriptInterface registered as AndroidInterface, the same path the
 * page uses.
 */
package com.welrovo.fiveloop

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ControlPanelTest {

    /**
     * Fetches the very object the activity registered with the web view, so calls on it reach the
     * activity's real handler.
     */
    private fun MainActivity.page() = shadowWebView().getJavascriptInterface("AndroidInterface") as MainActivity.JavaScriptInterface

    /**
     * Waits 50 ms after posting so that work the handler schedules has run before anything is
     * asserted.
     */
    private fun MainActivity.answer(message: String) {
        page().postMessage(message)
        idleFor(50)
    }

    private fun MainActivity.root() = findViewById<ConstraintLayout>(R.id.constraintLayoutMain)

    private fun MainActivity.header() = findViewById<View>(R.id.header)

    @Test
    fun buttonsSendTheirMessagesToThePage() {
        val activity = startActivity()
        // Each click must leave that button's own message as the last loaded URL.
        for ((id, message) in listOf(R.id.playPauseButton to "playVideo", R.id.rewindButton to "rewindVideo",
                R.id.forwardButton to "forwardVideo", R.id.fullscreenButton to "toggleFullscreen")) {
            activity.click(id)
            assertEquals("javascript:messageHandler(`$message`)", activity.shadowWebView().lastLoadedUrl)
        }
    }

    @Test
    fun speedAndLoopSendUnderFiveCountedStepsThenShowTheTrialAlertUntilOwned() {
        val activity = startActivity()
        // For each control, a stored count of 4 still lets a click send. At 5 the click sends
        // nothing, so the blank page stays the last load, and a new alert dialog appears. Once
        // ownsFullversion is true the same count no longer blocks. Both speed buttons share one
        // counter key, and loop has its own.
        for ((id, key, message) in listOf(Triple(R.id.speedUpButton, "com.welrovo.fiveloop.trailCountSpeed", "changeSpeedUp"),
                Triple(R.id.speedDownButton, "com.welrovo.fiveloop.trailCountSpeed", "changeSpeedDown"),
                Triple(R.id.loopButton, "com.welrovo.fiveloop.trailCountLoop", "repeatVideo"))) {
            activity.ownsFullversion = false
            // Loading about:blank first means only a message sent by the next click can change
            // lastLoadedUrl.
            activity.webView!!.loadUrl("about:blank")
            activity.prefs().edit().putInt(key, 4).commit()
            activity.click(id)
            assertEquals("javascript:messageHandler(`$message`)", activity.shadowWebView().lastLoadedUrl)
            activity.webView!!.loadUrl("about:blank")
            activity.prefs().edit().putInt(key, 5).commit()
            val before = ShadowAlertDialog.getLatestAlertDialog()
            activity.click(id)
            assertEquals("about:blank", activity.shadowWebView().lastLoadedUrl)
            assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog())
            activity.ownsFullversion = true
            activity.click(id)
            assertEquals("javascript:messageHandler(`$message`)", activity.shadowWebView().lastLoadedUrl)
        }
    }

    @Test
    fun pageAnswersFlyALabelCountTheTrialAndOpenATransferredUrl() {
        val activity = startActivity()
        val children = activity.root().childCount
        activity.page().postMessage("speedUp:1.25x")
        val label = activity.root().getChildAt(children) as ConstraintLayout
        assertEquals("1.25x", (label.getChildAt(0) as TextView).text.toString())
        idleFor(1500)
        assertEquals(children, activity.root().childCount)
        activity.page().postMessage("play")
        assertTrue((activity.root().getChildAt(children) as ConstraintLayout).getChildAt(0) is ImageView)
        idleFor(1500)
        activity.answer("speedDown:1x")
        activity.answer("loopIn")
        activity.answer("loopOut")
        assertEquals(2, activity.prefs().getInt("com.welrovo.fiveloop.trailCountSpeed", 0))
        assertEquals(1, activity.prefs().getInt("com.welrovo.fiveloop.trailCountLoop", 0))
        activity.ownsFullversion = true
        activity.answer("speedUp:1.5x")
        activity.answer("loopIn")
        assertEquals(2, activity.prefs().getInt("com.welrovo.fiveloop.trailCountSpeed", 0))
        assertEquals(1, activity.prefs().getInt("com.welrovo.fiveloop.trailCountLoop", 0))
        activity.answer("url:https://transferred.example/a?b=c")
        assertEquals("https://transferred.example/a?b=c", activity.shadowWebView().lastLoadedUrl)
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp")
    fun fullscreenOnATabletCollapsesTheHeaderAndHidesTheBars() {
        val activity = startActivity()
        activity.answer("fullscreenOn")
        assertTrue(activity.fullscreenIsActive)
        assertEquals(0, activity.header().layoutParams.height)
        assertTrue(activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN != 0)
        activity.answer("fullscreenOff")
        assertFalse(activity.fullscreenIsActive)
        assertEquals(activity.dipToPixels(activity, 53).toInt(), activity.header().layoutParams.height)
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, activity.window.decorView.systemUiVisibility)
    }

    @Test
    @Config(qualifiers = "sw360dp")
    fun fullscreenOnAPhoneTurnsTheControls() {
        val activity = startActivity()
        activity.answer("fullscreenOn")
        idleFor(300)
        assertTrue(activity.fullscreenIsActive)
        assertEquals(90f, activity.findViewById<ImageView>(R.id.loopButtonImage).rotation)
        assertEquals(90f, activity.findViewById<TextView>(R.id.speedLabel).rotation)
        assertEquals(View.VISIBLE, activity.header().visibility)
        activity.answer("fullscreenOff")
        idleFor(300)
        assertFalse(activity.fullscreenIsActive)
        assertEquals(0f, activity.findViewById<ImageView>(R.id.rewindButtonImage).rotation)
    }

    /**
     * Builds a single-pointer event at x 10 and the given y and dispatches it directly to the
     * view.
     */
    private fun touch(view: View, action: Int, y: Float) {
        val time = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(time, time, action, 10f, y, 0)
        event.setLocation(10f, y)
        view.dispatchTouchEvent(event)
    }

    @Test
    fun dragAndReleaseSnapThePanel() {
        val activity = startActivity()
        val handle = activity.findViewById<View>(R.id.controlPanelHandle)
        val panel = activity.findViewById<View>(R.id.controlPanelHelper)
        touch(handle, MotionEvent.ACTION_DOWN, 400f)
        touch(handle, MotionEvent.ACTION_MOVE, 400f - activity.dipToPixels(activity, 150))
        assertEquals(260, activity._newHeight)
        touch(handle, MotionEvent.ACTION_UP, 400f - activity.dipToPixels(activity, 150))
        idleFor(300)
        assertEquals(330, activity.lastHelperHeight)
        assertEquals(activity.dipToPixels(activity, 330).toInt(), panel.layoutParams.height)
    }

    @Test
    fun scrollingDownClosesTheHeaderAndTheTopReopensIt() {
        val activity = startActivity()
        val webView = activity.webView!!
        webView.scrollTo(0, 100)
        idleFor(300)
        assertEquals(0, activity.header().height)
        webView.scrollTo(0, 0)
        idleFor(300)
        assertEquals(activity.dipToPixels(activity, 53).toInt(), activity.header().height)
    }
}
