/*
 * Passes every click straight to the activity's hiddenOnProductPurchased, ignoring which view was
 * clicked.
 */
package com.welrovo.fiveloop

import android.view.View

class HiddenOnPurchasedClickListener(private val parent: ShowSettingsViewRunnable): View.OnClickListener {
    override fun onClick(p0: View?) {
        parent.activity.hiddenOnProductPurchased()
    }
}
