/*
 * Robolectric tests of the more-options panel, which opens to 60 dp and closes to zero height, and
 * of its first row, which picks a local video.
 */
package com.welrovo.fiveloop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreOptionsTest {

    @Test
    fun loadLocalVideoPicksAVideoAndLoadsItUnlessCancelled() {
        val activity = startActivity()
        val panel = activity.findViewById<View>(R.id.moreOptionsView)
        activity.click(R.id.moreOptionsButton)
        idleFor(500)
        assertEquals(activity.dipToPixels(activity, 60).toInt(), panel.height)
        val row = activity.findViewById<RecyclerView>(R.id.moreOptionsRecyclerView).getChildAt(0)
        assertEquals("Load Local Video", row.findViewById<TextView>(R.id.row_moreoptions_text).text.toString())
        row.performClick()
        idleFor(500)
        assertEquals(0, panel.height)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertEquals("video/*", picker.intent.type)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
        assertNull(activity.shadowWebView().lastLoadedUrl)
        val video = Uri.parse("content://media/external/video/media/12")
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(video))
        assertEquals(video.toString(), activity.shadowWebView().lastLoadedUrl)
    }

    @Test
    fun theMoreOptionsButtonClosesAnOpenPanel() {
        val activity = startActivity()
        activity.click(R.id.moreOptionsButton)
        idleFor(500)
        activity.click(R.id.moreOptionsButton)
        idleFor(500)
        assertEquals(0, activity.findViewById<View>(R.id.moreOptionsView).height)
    }
}
