/*
 * Offers the full version for purchase from the settings screen. It shows the stored price in a
 * confirmation dialog and starts the purchase only when the user taps Buy.
 */
package com.welrovo.fiveloop

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout

class PurchaseClickListener(private val parent: ShowSettingsViewRunnable, private val purchaseBtn: ConstraintLayout): View.OnClickListener {
    override fun onClick(p0: View?) {
        // Owners of the full version get no animation and no dialog; the click is ignored.
        if (parent.activity.ownsFullversion) return

            val myAnim = AnimationUtils.loadAnimation(parent.activity, R.anim.bounce)
            myAnim.interpolator = MyBounceInterpolator(0.2, 20.0)
            parent.activity.runOnUiThread(
                    Runnable {
                        purchaseBtn.startAnimation(myAnim)
                    })

            val alertDialog = AlertDialog.Builder(parent.activity, R.style.AlertDialogTheme).create()
            alertDialog.setTitle("Get fullversion")
            // The price is concatenated as-is from the activity, so its format is whatever the
            // activity holds.
            alertDialog.setMessage("If you want to adjust the speed and set loops you can buy the fullversion for " + parent.activity.priceOfFullversion + " . It´s a one time purchase and does not need to be renewed.")

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"Buy fullversion",
                    DialogInterface.OnClickListener { dialog, which ->
                        parent.activity.purchaseItem("com.example.fiveloop.fullversion")
                    })
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,"Cancel", PurchaseCancelListener)
            alertDialog.show()

    }
}
