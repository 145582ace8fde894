/*
 * Dialog button handler that does nothing; the dialog simply closes.
 */
package com.welrovo.fiveloop

import android.content.DialogInterface

object TrailIsUpAlertListener: DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        // Do nothing
    }
}
