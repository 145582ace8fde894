/*
 * A stateless, shared dialog button listener that ignores the click, for buttons needing no action
 * of their own.
 */
package com.welrovo.fiveloop

import android.content.DialogInterface

object NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
