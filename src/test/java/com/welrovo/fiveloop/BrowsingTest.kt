/*
 * Robolectric tests of the browser side of MainActivity: typed addresses, the back button, the
 * clear icon, stored visit history, suggestions while typing and links shared from other apps.
 * Each test starts its own activity and checks what the shadow web view was asked to load, reading
 * lastLoadedUrl and invocation counts instead of rendered pages. Visits are simulated by
 * finishPage, which loads a URL and then calls the client's onPageFinished by hand, because the
 * shadow web view loads nothing by itself.
 */
package com.welrovo.fiveloop

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class BrowsingTest {

    /**
     * Drives the load and then its finish callback, in the order a real page would; the history
     * and suggestion tests build their visit counts from these calls.
     */
    private fun MainActivity.finishPage(url: String) {
        webView!!.loadUrl(url)
        shadowWebView().webViewClient.onPageFinished(webView, url)
    }

    @Test
    fun typedAddressLoadsAndBackGoesBack() {
        val activity = startActivity()
        val urlField = activity.findViewById<EditText>(R.id.urlTextField)
        urlField.setText("example.com")
        urlField.onEditorAction(EditorInfo.IME_ACTION_GO)
        assertEquals("https://example.com", activity.shadowWebView().lastLoadedUrl)
        // An address that already has a scheme is loaded as typed, here with http kept.
        urlField.setText("http://second.example/page")
        urlField.onEditorAction(EditorInfo.IME_ACTION_GO)
        assertEquals("http://second.example/page", activity.shadowWebView().lastLoadedUrl)
        // The back button is pressed only after the shadow reports a page to go back to, and
        // exactly one goBack call must follow.
        activity.shadowWebView().setCanGoBack(true)
        activity.click(R.id.backButton)
        assertEquals(1, activity.shadowWebView().goBackInvocations)
    }

    @Test
    fun clearIconEmptiesTheFieldOnlyWhileOpaque() {
        val activity = startActivity()
        val urlField = activity.findViewById<EditText>(R.id.urlTextField)
        val clear = activity.findViewById<ImageView>(R.id.clearUrlTextField)
        urlField.setText("abc")
        assertEquals(1f, clear.alpha)
        clear.alpha = 0.5f
        activity.click(R.id.clearUrlTextField)
        assertEquals("abc", urlField.text.toString())
        clear.alpha = 1f
        activity.click(R.id.clearUrlTextField)
        assertEquals("", urlField.text.toString())
        assertEquals(0.3f, clear.alpha)
    }

    @Test
    fun historyCountsVisitsSurvivesRestartAndIsNotStoredWhileBlocked() {
        val activity = startActivity()
        activity.finishPage("https://a.example/")
        activity.finishPage("https://a.example/")
        activity.finishPage("https://b.example/")
        val restarted = startActivity()
        assertEquals(listOf("https://a.example/" to 2, "https://b.example/" to 1),
            restarted.websiteHistoryArray.map { it.url to it.visitCount })
        restarted.prefs().edit().putBoolean("com.example.fiveloop.blockHistoryStoring", true).commit()
        restarted.finishPage("https://c.example/")
        restarted.finishPage("https://a.example/")
        assertEquals(listOf(2, 1), startActivity().websiteHistoryArray.map { it.visitCount })
    }

    @Test
    fun typingShowsSuggestionsMostVisitedFirstAndATapLoadsOne() {
        val activity = startActivity()
        activity.finishPage("https://once.example/")
        activity.finishPage("https://other.org/")
        activity.finishPage("https://twice.example/")
        activity.finishPage("https://twice.example/")
        val urlField = activity.findViewById<EditText>(R.id.urlTextField)
        val list = activity.findViewById<ListView>(R.id.urlSearchList)
        urlField.requestFocus()
        urlField.setText("example")
        idleFor(300)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(listOf("https://twice.example/", "https://once.example/"),
            (0 until list.adapter.count).map { list.adapter.getItem(it) })
        list.performItemClick(null, 1, 1)
        assertEquals("https://once.example/", activity.shadowWebView().lastLoadedUrl)
        idleFor(300)
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun sharedLinkLoadsOnOkAndNotOnDismiss() {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://shared.example/")
        val controller = Robolectric.buildActivity(MainActivity::class.java, share).setup()
        val activity = controller.get()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idleFor(50)
        assertNull(activity.shadowWebView().lastLoadedUrl)
        controller.newIntent(share)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleFor(50)
        assertEquals("https://shared.example/", activity.shadowWebView().lastLoadedUrl)
    }
}
