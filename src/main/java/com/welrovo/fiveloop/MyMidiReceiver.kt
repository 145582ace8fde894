/*
 * Turns incoming MIDI messages into local "SEND_MIDI" broadcasts that carry the channel and a data
 * byte as Int extras.
 */
package com.welrovo.fiveloop

import android.content.Intent
import android.media.midi.MidiReceiver
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.IOException

class MyMidiReceiver : MidiReceiver() {
    @Throws(IOException::class)
    override fun onSend(data: ByteArray?, offset: Int, count: Int, timestamp: Long) {

        if (data != null) {
            // If MidiPrinter.getChannel returns null, the message is dropped and nothing is
            // broadcast.
            val channel = MidiPrinter.getChannel(data, offset, count) ?: return

            val d1 = data[2].toInt()

            println("Got Midi: $channel, ${d1}")

            val intent = Intent("SEND_MIDI")
            intent.putExtra("channel",channel.toInt())
            intent.putExtra("d1", d1)
            // MainActivity.mContext is force-unwrapped, so it must be set before any message
            // arrives.
            LocalBroadcastManager.getInstance(MainActivity.mContext!!).sendBroadcast(intent)


        }

    }
}
