/*
 * Checks the settings panel of MainActivity under Robolectric: opening and closing it, learning
 * mode that binds a MIDI switch or a key to a control button, clearing those bindings, the
 * found-controller text, and the history switches. Assignments are read back from shared
 * preferences under the com.example.fiveloop keys. Commands show up as javascript:messageHandler
 * URLs on the WebView. MIDI input enters through MyMidiReceiver.onSend, and the MIDI system
 * service is built from reflection proxies so that device events can be fired by hand.
 */
package com.welrovo.fiveloop

import android.app.AlertDialog
import android.content.Context
import android.media.midi.IMidiDeviceListener
import android.media.midi.IMidiDeviceOpenCallback
import android.media.midi.IMidiDeviceServer
import android.media.midi.IMidiManager
import android.media.midi.MidiDeviceInfo
import android.media.midi.MidiManager
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.lang.reflect.Proxy
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Offset 1 and count 3 pass status, note and velocity 100. In MIDI the low nibble of a 0x9n
     * note-on status is the channel, so 0x91 and 0x92 differ only in channel.
     */
    private fun sendMidi(status: Int, note: Int) {
        // As an output port hands it on: a packet byte, then status, note and velocity.
        MyMidiReceiver().onSend(byteArrayOf(0, status.toByte(), note.toByte(), 100), 1, 3, 0)
        idleFor(50)
    }

    /**
     * Closing is a second tap on the settings button. The 500 ms let posted work and animations
     * finish before sizes and children are checked.
     */
    private fun MainActivity.closeSettings() {
        click(R.id.settingsButton)
        idleFor(500)
    }

    /**
     * Acts on the most recent alert dialog, so the dialog must have just been opened.
     */
    private fun pressDialogButton(button: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        idleFor(50)
    }

    @Test
    fun settingsOpenAndCloseAndClosingEndsLearning() {
        val activity = startActivity()
        val settingsView = activity.findViewById<ConstraintLayout>(R.id.settingsView)
        activity.openSettings()
        assertTrue(activity.settingsViewIsActive)
        // While open, the panel takes the web wrapper's height and hides the URL background. After
        // closing, it has no children and zero height.
        assertEquals(activity.findViewById<View>(R.id.webWrapper).height, settingsView.height)
        assertEquals(1f, settingsView.findViewWithTag<TextView>("tagLearnMidi").alpha)
        assertEquals(0f, activity.findViewById<View>(R.id.urlTextViewBackground).alpha)
        activity.clickSettingsButton("Start Learning-Mode")
        assertTrue(activity.isMidiLearnOn)
        // Arming the loop button before closing checks that closing clears the per-button learning
        // flag too, not only the global one.
        activity.click(R.id.loopButton)
        activity.closeSettings()
        assertFalse(activity.settingsViewIsActive)
        assertFalse(activity.isMidiLearnOn)
        assertFalse(activity.btnRepeatLearningOn)
        assertEquals(0, settingsView.childCount)
        assertEquals(0, settingsView.height)
        assertEquals(1f, activity.findViewById<View>(R.id.urlTextViewBackground).alpha)
    }

    @Test
    fun aLearnedMidiSwitchPlaysAndAnUnassignedOneDoesNothing() {
        val activity = startActivity()
        activity.openSettings()
        activity.clickSettingsButton("Start Learning-Mode")
        // Tapping play while learning arms it. The next MIDI message is stored as type 1 and note
        // 60, and the button is disarmed.
        activity.click(R.id.playPauseButton)
        assertTrue(activity.btnPlayLearningOn)
        sendMidi(0x91, 60)
        assertEquals(1, activity.prefs().getInt("com.example.fiveloop.playType", -1))
        assertEquals(60, activity.prefs().getInt("com.example.fiveloop.playNote", -1))
        assertFalse(activity.btnPlayLearningOn)
        activity.clickSettingsButton("Stop Learning-Mode")
        activity.closeSettings()
        // With learning off, the same note on another channel and the clock byte 0xF8 are ignored,
        // as is the other note, so nothing loads. Only the learned channel and note send
        // playVideo.
        sendMidi(0x91, 61)
        sendMidi(0x92, 60)
        sendMidi(0xF8, 60)
        assertNull(activity.shadowWebView().lastLoadedUrl)
        sendMidi(0x91, 60)
        assertEquals("javascript:messageHandler(`playVideo`)", activity.shadowWebView().lastLoadedUrl)
    }

    @Test
    fun aLearnedKeyRewindsWhileOtherKeysAndTypingGoOn() {
        val activity = startActivity()
        activity.openSettings()
        // labels sorts by vertical position, so index 1 is the second Start Learning-Mode label
        // from the top, the key-learning one.
        activity.clickSettingsButton("Start Learning-Mode", 1)
        assertTrue(activity.isKeyStrokeLearnOn)
        activity.click(R.id.rewindButton)
        // The key press made while learning is consumed (dispatchKeyEvent returns true) and stored
        // as the rewind key.
        assertTrue(activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_R)))
        assertEquals(KeyEvent.KEYCODE_R, activity.prefs().getInt("com.example.fiveloop.rewindKeystroke", -1))
        assertFalse(activity.btnRewindLearningOn)
        activity.clickSettingsButton("Stop Learning-Mode")
        activity.closeSettings()
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X))
        assertNull(activity.shadowWebView().lastLoadedUrl)
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_R))
        assertEquals("javascript:messageHandler(`rewindVideo`)", activity.shadowWebView().lastLoadedUrl)
        // The URL is reset first so the check can show that, with the URL field focused, the
        // learned key types into the field and sends no command.
        activity.webView!!.loadUrl("about:blank")
        val urlField = activity.findViewById<EditText>(R.id.urlTextField)
        urlField.requestFocus()
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_R))
        assertEquals("about:blank", activity.shadowWebView().lastLoadedUrl)
        assertEquals("r", urlField.text.toString())
    }

    @Test
    fun clearingAssignmentsRemovesThemOnDeleteAndKeepsThemOnCancel() {
        val activity = startActivity()
        // Seeds both a MIDI binding and a key binding for play, so each clear button has something
        // to remove.
        activity.prefs().edit().putInt("com.example.fiveloop.playType", 1).putInt("com.example.fiveloop.playNote", 60)
            .putInt("com.example.fiveloop.playKeystroke", KeyEvent.KEYCODE_P).commit()
        activity.openSettings()
        // Index 0 is the MIDI clear button and index 1 the key one. For each, the neutral button
        // keeps the assignment and the negative button deletes it.
        for ((index, key) in listOf(0 to "com.example.fiveloop.playNote", 1 to "com.example.fiveloop.playKeystroke")) {
            activity.clickSettingsButton("Clear assigned switches", index)
            pressDialogButton(AlertDialog.BUTTON_NEUTRAL)
            assertTrue(activity.prefs().contains(key))
            activity.clickSettingsButton("Clear assigned switches", index)
            pressDialogButton(AlertDialog.BUTTON_NEGATIVE)
            assertFalse(activity.prefs().contains(key))
        }
        // Clearing the MIDI binding also removes its type entry, not only the note.
        assertFalse(activity.prefs().contains("com.example.fiveloop.playType"))
    }

    @Test
    fun anAddedAndARemovedDeviceUpdateTheFoundControllerText() {
        var deviceListener: IMidiDeviceListener? = null
        var changedOffMainThread = false
        // The device server answers only asBinder; every other call returns null.
        val server = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMidiDeviceServer::class.java)) { _, method, _ ->
            if (method.name == "asBinder") Binder() else null
        } as IMidiDeviceServer
        // The fake service reports no devices and captures the listener passed to registerListener
        // so the test can fire device events. openDevice answers its callback on a separate thread
        // and waits for it there.
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMidiManager::class.java)) { _, method, args ->
            when (method.name) {
                "asBinder" -> Binder()
                "getDevices", "getDevicesForTransport" -> arrayOf<MidiDeviceInfo>()
                "registerListener" -> { deviceListener = args[1] as IMidiDeviceListener; null }
                // The service answers on a binder thread, as a device's server does.
                "openDevice" -> { thread { (args[2] as IMidiDeviceOpenCallback).onDeviceOpened(server, Binder()) }.join(); null }
                else -> null
            }
        } as IMidiManager
        // Set before startActivity, so the activity created below gets this MidiManager.
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService(Context.MIDI_SERVICE, MidiManager(service))
        val activity = startActivity()
        activity.openSettings()
        val found = activity.findViewById<View>(R.id.settingsView).findViewWithTag<TextView>("tagFoundMidi")
        assertEquals("No Midi-Controller found", found.text.toString())
        // Records whether the found text ever changed off the main thread. The open callback comes
        // from a worker thread, so the text must still be set on the main looper.
        found.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { changedOffMainThread = changedOffMainThread || Looper.myLooper() != Looper.getMainLooper() }
        })
        val properties = Bundle()
        properties.putString(MidiDeviceInfo.PROPERTY_NAME, "Pedal")
        // A USB device with one output port and the name Pedal. The found text lists each name
        // followed by a comma and a space.
        val info = MidiDeviceInfo(MidiDeviceInfo.TYPE_USB, 7, 0, 1, arrayOf(), arrayOf("out"), properties, false,
            MidiDeviceInfo.PROTOCOL_UNKNOWN)
        deviceListener!!.onDeviceAdded(info)
        idleFor(50)
        assertFalse(changedOffMainThread)
        assertEquals("Pedal, ", found.text.toString())
        // Removing the only device brings back the empty-state text.
        deviceListener!!.onDeviceRemoved(info)
        idleFor(50)
        assertEquals("No Midi-Controller found", found.text.toString())
    }

    @Test
    fun historyTogglesTwiceAndIsCleared() {
        val activity = startActivity()
        // Seeds one in-memory entry and a stored empty list, so clearing has something to remove
        // in both places.
        activity.websiteHistoryArray.add(websiteHistory("https://a.example/", "A", 1, 0))
        activity.prefs().edit().putString("com.example.fiveloop.websiteHistoryArray", "[]").commit()
        activity.openSettings()
        // Each tap flips the label. ON stores blockHistoryStoring as true, and OFF removes the key
        // instead of storing false.
        activity.clickSettingsButton("Store history (ON)")
        assertTrue(activity.prefs().getBoolean("com.example.fiveloop.blockHistoryStoring", false))
        activity.clickSettingsButton("Store history (OFF)")
        assertFalse(activity.prefs().contains("com.example.fiveloop.blockHistoryStoring"))
        activity.clickSettingsButton("Clear History")
        // The negative button of Clear History deletes the stored list, empties the in-memory list
        // and clears the WebView's back history.
        pressDialogButton(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(activity.prefs().contains("com.example.fiveloop.websiteHistoryArray"))
        assertTrue(activity.websiteHistoryArray.isEmpty())
        assertTrue(activity.shadowWebView().wasClearHistoryCalled())
    }
}
