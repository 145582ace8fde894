/*
 * Lets the user drag the control panel helper to resize it, then snaps it to a fixed height on
 * release. ACTION_DOWN stores the start rawY and current helper height on the activity.
 * ACTION_MOVE turns the finger offset into a candidate height, snaps it into bands and applies it
 * through a cloned ConstraintSet. ACTION_UP animates over 200 ms from the last applied height to
 * one of three stops: 330/220/110 in landscape on a non-phone, otherwise 440/330/110. Drag state
 * lives in activity fields, so DOWN has to arrive before MOVE and UP.
 */
package com.welrovo.fiveloop

import android.animation.ValueAnimator
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

class ControlPanelTouchListener(val activity: MainActivity, val controlPanelHelper: ConstraintLayout, val constraintLayoutMain: ConstraintLayout): View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // While the settings view is shown, every touch is consumed without resizing anything.
        if(activity.settingsViewIsActive) return true
        val yPosition = event?.rawY?.toInt()
        // Masking strips the pointer index bits from the action code before comparing it.
        val action = event?.action?.and(MotionEvent.ACTION_MASK)
        if(action == MotionEvent.ACTION_DOWN) {
            activity._yDelta = yPosition!!
            // The start height is kept in the units pixelsToDip returns, the same units later
            // passed to dipToPixels.
            activity._heightDelta = activity.pixelsToDip(controlPanelHelper.height, activity).toInt()
        }
        if(action == MotionEvent.ACTION_MOVE) {
            // Dragging up makes pos negative, which grows delta, and dragging down shrinks it; for
            // example, start height 200 with the finger moved 60 units up gives delta 260.
            val pos = yPosition!! - activity._yDelta
            val newPos = activity.pixelsToDip(pos, activity).toInt()
            var delta = activity._heightDelta
            if(newPos < 0) {
                delta += Math.abs(newPos)
            }
            else if(newPos > 0){
                delta -= newPos
            }
            if(activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && !activity.isPhone()) {
                var newHeight = 330
                if (delta < 310) {
                    // Example: delta 230 snaps to 220, 120 to 110, 280 stays 280, and anything
                    // from 310 up becomes 330.
                    newHeight = if (210 <= delta && 250 >= delta) 220 else if (delta <= 130) 110 else delta
                }
                // Recorded so that ACTION_UP knows where the snap animation starts.
                activity._newHeight = newHeight
                val set = ConstraintSet()
                set.clone(constraintLayoutMain)
                set.constrainHeight(controlPanelHelper.id, activity.dipToPixels(activity, newHeight).toInt())
                set.applyTo(constraintLayoutMain)
            }
            else {
                var newHeight = 440
                if (delta < 420) {
                    // Example: delta 340 snaps to 330, 100 to 110, 400 stays 400, and 420 or more
                    // becomes 440.
                    newHeight = if (310 <= delta && 350 >= delta) 330 else if (delta <= 130) 110 else delta
                }
                activity._newHeight = newHeight
                val set = ConstraintSet()
                set.clone(constraintLayoutMain)
                set.constrainHeight(controlPanelHelper.id, activity.dipToPixels(activity, newHeight).toInt())
                set.applyTo(constraintLayoutMain)
            }

        }
        // on release snap the panel to the nearest fixed height
        if(action == MotionEvent.ACTION_UP) {
            if(activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && !activity.isPhone()) {
                if (activity._newHeight != 330 || activity._newHeight != 220 || activity._newHeight != 110) {
                    var newHeight = 0
                    // Example: a release at 280 animates to 330, at 200 to 220, and at 150 to 110.
                    if (activity._newHeight > 275)
                        newHeight = 330
                    else if (activity._newHeight in 165..275)
                        newHeight = 220
                    else if (activity._newHeight < 165)
                        newHeight = 110

                    // lastHelperHeight keeps the snapped stop, not the height reached while
                    // dragging.
                    activity.lastHelperHeight = newHeight
                    val anim = ValueAnimator.ofInt(activity._newHeight, newHeight)
                    anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                        override fun onAnimationUpdate(animation: ValueAnimator) {
                            //update Height
                            val value: Int = animation.animatedValue as Int
                            val set = ConstraintSet()
                            set.clone(constraintLayoutMain)
                            // Each frame converts the animated value with dipToPixels before
                            // constraining the helper.
                            set.constrainHeight(
                                controlPanelHelper.id,
                                activity.dipToPixels(activity, value).toInt()
                            )
                            set.applyTo(constraintLayoutMain)
                        }
                    })
                    anim.interpolator = DecelerateInterpolator()
                    anim.duration = 200
                    anim.start()
                }
            }
            else {
                if (activity._newHeight != 440 || activity._newHeight != 330 || activity._newHeight != 110) {
                    var newHeight = 0
                    // Example: a release at 400 goes to 440, at 300 to 330, and at 200 to 110.
                    if (activity._newHeight > 385)
                        newHeight = 440
                    else if (activity._newHeight in 220..385)
                        newHeight = 330
                    else if (activity._newHeight < 220)
                        newHeight = 110

                    activity.lastHelperHeight = newHeight
                    val anim = ValueAnimator.ofInt(activity._newHeight, newHeight)
                    anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                        override fun onAnimationUpdate(animation: ValueAnimator) {
                            //update Height
                            val value: Int = animation.animatedValue as Int
                            val set = ConstraintSet()
                            set.clone(constraintLayoutMain)
                            set.constrainHeight(
                                controlPanelHelper.id,
                                activity.dipToPixels(activity, value).toInt()
                            )
                            set.applyTo(constraintLayoutMain)
                        }
                    })
                    anim.interpolator = DecelerateInterpolator()
                    anim.duration = 200
                    anim.start()
                }
            }
        }
        // Returning true for DOWN is what makes the view deliver the following MOVE and UP events
        // to this listener.
        return true
    }
}
