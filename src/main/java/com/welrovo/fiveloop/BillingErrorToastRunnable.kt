/*
 * Shows a long Toast with a fixed billing error message on the given activity. Because it is a
 * Runnable, the caller picks the thread, for example through runOnUiThread.
 */
package com.welrovo.fiveloop

import android.widget.Toast

class BillingErrorToastRunnable(private val activity: MainActivity) : Runnable {

    override fun run() {
        Toast.makeText(activity, "BillingProcessor Error (isOneTimePurchaseSupported == null). Please contact contact@developer.example", Toast.LENGTH_LONG).show()
    }
}
