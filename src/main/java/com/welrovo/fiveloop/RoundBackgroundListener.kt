/*
 * On every global layout, gives the layout a solid black background whose corner radius is half
 * its current height.
 */
package com.welrovo.fiveloop

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout

class RoundBackgroundListener(val roundLayout: ConstraintLayout): ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val gradient = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                        Color.BLACK,
                        Color.BLACK
                )
        )
        // Integer division: heights of 120 and 121 px both give radius 60.
        gradient.cornerRadius = (roundLayout.height / 2).toFloat()
        roundLayout.background = gradient
    }
}
