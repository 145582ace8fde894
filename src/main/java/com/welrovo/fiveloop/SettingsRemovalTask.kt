/*
 * A Runnable that, when run, removes every child view from the settings container but leaves the
 * container itself.
 */
package com.welrovo.fiveloop

import androidx.constraintlayout.widget.ConstraintLayout

internal class SettingsRemovalTask(private val settingsView: ConstraintLayout) : Runnable {
    override fun run() {
        settingsView.removeAllViews()
    }
}
