/*
 * Tracks MIDI devices as the system reports them. On add, it opens the device asynchronously,
 * stores it, connects a MyMidiReceiver to output port 0 and records that port on the activity. On
 * removal, it disconnects and closes the port and the device and drops them from the activity's
 * collections. Both paths rebuild the comma-separated list of device names in the TextView tagged
 * tagFoundMidi.
 */
package com.welrovo.fiveloop

import android.media.midi.MidiDevice
import android.media.midi.MidiDeviceInfo
import android.media.midi.MidiDeviceStatus
import android.media.midi.MidiManager
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class MidiDeviceCallback(val activity: MainActivity, val constraintLayoutMain: ConstraintLayout) : MidiManager.DeviceCallback() {
    /**
     * Holds each opened MidiDevice so that onDeviceRemoved can close it, keyed by the same info as
     * the activity's port map.
     */
    private val openedDevices = HashMap<MidiDeviceInfo, MidiDevice>()

    override fun onDeviceAdded(info: MidiDeviceInfo?) {
        if(info == null) {
            println("could not get Midi Device Info")
            return
        }
        else {
            // Opening is asynchronous; the main-thread handler lets the listener update the TextView
            // directly.
            activity.mMidiManager?.openDevice(info, object : MidiManager.OnDeviceOpenedListener {
                override fun onDeviceOpened(device: MidiDevice?) {
                    if (device != null) {
                        openedDevices[info] = device
                        activity.midiDevicesArray.add(info)
                        // Port 0 is the device's first output port, the one it sends data on; the
                        // call yields null when the port cannot be opened.
                        val outputPort = device.openOutputPort(0)
                        if (outputPort == null) {
                            println("could not open input port on $info")
                        } else {
                            val myReceiver = MyMidiReceiver()
                            outputPort.connect(myReceiver)
                            activity.midiDeviceInfoMidiOutputPortMap.put(info, outputPort)
                        }
                        val midiFound = constraintLayoutMain.findViewWithTag<TextView>("tagFoundMidi")
                        if (midiFound != null) {
                            // Every known device name gets a trailing comma and space, so two
                            // devices give "A, B, ".
                            val sb = StringBuilder()
                            for (temp in activity.midiDevicesArray) {
                                val midiPr = temp?.properties
                                sb.append(midiPr?.getString("name"))
                                sb.append(", ")
                            }
                            midiFound.setText(sb.toString())
                        }
                    } else {
                        println("could not open $info")
                    }
                }
            }, Handler(Looper.getMainLooper()))
        }
    }

    override fun onDeviceRemoved(info: MidiDeviceInfo) {
        activity.midiDevicesArray.remove(info)
        activity.midiDeviceInfoMidiOutputPortMap[info]?.disconnect(MyMidiReceiver())
        activity.midiDeviceInfoMidiOutputPortMap[info]?.close()
        activity.midiDeviceInfoMidiOutputPortMap.remove(info)
        // remove returns the stored device, which is then closed; nothing happens for an unknown
        // info.
        openedDevices.remove(info)?.close()
        val midiFound = constraintLayoutMain.findViewWithTag<TextView>("tagFoundMidi")
        if (midiFound != null) {
            val sb = StringBuilder()
            for (temp in activity.midiDevicesArray) {
                val midiPr = temp?.properties
                sb.append(midiPr?.getString("name"))
                sb.append(", ")
            }
            midiFound.setText(sb.toString())
            // Only an empty device list yields an empty string, which switches the label to the
            // fallback text.
            if(sb.toString() == "") midiFound.setText("No Midi-Controller found")
        }
    }

    override fun onDeviceStatusChanged(status: MidiDeviceStatus) {
        val deviceInfo = status.deviceInfo
        deviceInfo.properties.getString(MidiDeviceInfo.PROPERTY_MANUFACTURER)
    }
}
