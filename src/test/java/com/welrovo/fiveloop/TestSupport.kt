package com.welrovo.fiveloop

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import java.time.Duration

fun startActivity(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

fun MainActivity.shadowWebView(): ShadowWebView = shadowOf(webView!!)

fun MainActivity.prefs() = getSharedPreferences("myprefs", Context.MODE_PRIVATE)

/** Runs the main looper on for the given time, so animations and posted work finish. */
fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

fun MainActivity.click(id: Int) {
    findViewById<View>(id).performClick()
    idleFor(50)
}

/** The text views under root that show text, in the order of their distance from the top. */
fun labels(root: View, text: String): List<TextView> {
    val found = ArrayList<TextView>()
    fun walk(view: View) {
        if (view is TextView && view.text.toString() == text) found.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(root)
    return found.sortedBy { (it.parent.parent as View).y }
}

/** Taps the settings button whose label shows text; the label's parent is the button. */
fun MainActivity.clickSettingsButton(text: String, index: Int = 0) {
    (labels(findViewById(R.id.settingsView), text)[index].parent as View).performClick()
    idleFor(50)
}

fun MainActivity.openSettings() {
    click(R.id.settingsButton)
    idleFor(1500)
}
