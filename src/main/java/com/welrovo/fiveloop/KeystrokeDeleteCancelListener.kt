/*
 * No-op Cancel handler for the keystroke dialog; clicking still closes the dialog.
 */
package com.welrovo.fiveloop

import android.content.DialogInterface

object KeystrokeDeleteCancelListener: DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        // Do nothing
    }
}
