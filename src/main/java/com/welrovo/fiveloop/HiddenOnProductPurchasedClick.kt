/*
 * Dialog click listener whose onClick ignores the dialog and button index and does nothing.
 */
package com.welrovo.fiveloop

import android.content.DialogInterface

object HiddenOnProductPurchasedClick : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
