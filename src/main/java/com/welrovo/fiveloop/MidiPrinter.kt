package com.welrovo.fiveloop

/**
 * Reads MIDI messages as an output port hands them on.
 */
object MidiPrinter {
    /**
     * The channel (0-15) of a channel message, whose status byte 0x80-0xEF stands at
     * data[offset]; null for an empty message, a data byte or a system message (0xF0-0xFF).
     */
    fun getChannel(data: ByteArray, offset: Int, count: Int): Int? {
        if (count < 1) return null
        val status = data[offset].toInt() and 0xFF
        if (status < 0x80 || status >= 0xF0) return null
        return status and 0x0F
    }
}
