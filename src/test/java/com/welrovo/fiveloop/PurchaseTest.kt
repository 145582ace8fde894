/*
 * Checks the full-version purchase flow of MainActivity under Robolectric. It covers what happens
 * when no billing service answers, how the settings purchase button and the purchases text drive
 * BillingProcessor, how onProductPurchased unlocks the app, and when the trial alert replaces
 * speed commands. Tests swap billingProcessor or set ownsFullversion and priceOfFullversion
 * directly. They read results from the latest dialog, the latest toast or the WebView's last
 * loaded URL.
 */
package com.welrovo.fiveloop

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.anjlab.android.iab.v3.BillingProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {

    /**
     * Reads whichever dialog was shown last, so call it right after the step that should have
     * opened the dialog in question.
     */
    private fun latestDialogMessage(): String =
        ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun startingWithoutABillingServiceLeavesTheAppUnpaidAndSaysWhy() {
        val activity = startActivity()
        // Under Robolectric no billing service connects. After posted work runs, the app stays
        // unpaid and a toast starting with BillingProcessor Error says why.
        idleFor(50)
        assertFalse(activity.ownsFullversion)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("BillingProcessor Error"))
    }

    @Test
    fun thePurchaseButtonShowsThePriceAndStartsThePurchaseUnlessOwned() {
        val activity = startActivity()
        val purchased = ArrayList<String>()
        // Replaces the processor with one that only records each requested product id.
        activity.billingProcessor = object : BillingProcessor(activity, null, activity) {
            override fun purchase(activity: Activity?, productId: String): Boolean {
                purchased.add(productId)
                return false
            }
        }
        activity.priceOfFullversion = "2,99 €"
        activity.openSettings()
        activity.clickSettingsButton("Purchase Fullversion")
        assertTrue(latestDialogMessage().contains("for 2,99 €"))
        // Confirming the dialog must request exactly one purchase, of MainActivity.FULLVERSION.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleFor(50)
        assertEquals(listOf(MainActivity.FULLVERSION), purchased)
        // Once the app is owned, the same button opens no new dialog, so the latest dialog is
        // still the same object.
        activity.ownsFullversion = true
        val before = ShadowDialog.getLatestDialog()
        activity.clickSettingsButton("Purchase Fullversion")
        assertSame(before, ShadowDialog.getLatestDialog())
    }

    @Test
    fun aReportedPurchaseUnlocksAndChangesThePurchasesText() {
        val activity = startActivity()
        activity.openSettings()
        // Any other product id leaves the app unpaid. Only FULLVERSION unlocks it and rewrites the
        // purchases text.
        activity.onProductPurchased("com.example.other", null)
        assertFalse(activity.ownsFullversion)
        activity.onProductPurchased(MainActivity.FULLVERSION, null)
        assertTrue(activity.ownsFullversion)
        val text = activity.findViewById<View>(R.id.settingsView).findViewWithTag<TextView>("tagPurchasesText")
        assertTrue(text.text.startsWith("You have purchased the fullversion"))
    }

    @Test
    fun thePurchasesTextRestoresAndStaysUnpaidWithoutAPurchase() {
        val activity = startActivity()
        activity.openSettings()
        // Tapping the purchases text searches for a past purchase. The default processor finds
        // none, so a dialog says so and nothing unlocks.
        activity.findViewById<View>(R.id.settingsView).findViewWithTag<TextView>("tagPurchasesText").performClick()
        idleFor(50)
        assertEquals("No purchase of the fullversion was found.", latestDialogMessage())
        assertFalse(activity.ownsFullversion)
    }

    @Test
    fun theTrialAlertAppearsFromTheFifthCountedSpeedChange() {
        val activity = startActivity()
        val page = activity.shadowWebView().getJavascriptInterface("AndroidInterface") as MainActivity.JavaScriptInterface
        // These four reports plus speedDown:1x below make five counted speed changes. The button
        // press between them only loads the command URL, and the page script doesn't run in
        // Robolectric's WebView, so it adds no report.
        for (step in 1..4) page.postMessage("speedUp:${step}x")
        activity.click(R.id.speedUpButton)
        assertEquals("javascript:messageHandler(`changeSpeedUp`)", activity.shadowWebView().lastLoadedUrl)
        page.postMessage("speedDown:1x")
        idleFor(1500)
        // Resetting the URL makes it visible whether the next press sends a command. It must not:
        // a dialog about the fullversion appears instead.
        activity.webView!!.loadUrl("about:blank")
        val before = ShadowDialog.getLatestDialog()
        activity.click(R.id.speedUpButton)
        assertNotSame(before, ShadowDialog.getLatestDialog())
        assertTrue(latestDialogMessage().contains("fullversion"))
        assertEquals("about:blank", activity.shadowWebView().lastLoadedUrl)
    }
}
