/*
 * Shows or hides a header of 53 units as a view scrolls. Reaching the top reopens the header.
 * Elsewhere, direction changes are debounced through lastScrollEvent and lastScrollTime on the
 * activity. After that, a step of more than 35 px up opens a collapsed header, and more than 35 px
 * down collapses a fully open one. Each change runs a 200 ms decelerating animation that rewrites
 * the header's height constraint in the main layout.
 */
package com.welrovo.fiveloop

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import java.util.Calendar

internal class HeaderScrollListener(val activity: MainActivity, val constraintLayoutHeader: ConstraintLayout, val constraintLayoutMain: ConstraintLayout): View.OnScrollChangeListener {
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        //if top is reached show header
        if(scrollY == 0) {
            // At the top, the header animates from 0 to 53 whenever it is not exactly full height,
            // even if it is already partly open.
            if (constraintLayoutHeader.height != activity.dipToPixels(activity, 53).toInt()) {
                val anim = ValueAnimator.ofInt(0, 53)
                anim.addUpdateListener(HeaderOpenListener(this))
                anim.interpolator = DecelerateInterpolator()
                anim.duration = 200
                anim.start()
            }
            return
        }

        val calendar: Calendar = Calendar.getInstance()
        val now = calendar.timeInMillis
        // dir stays empty when the vertical position did not change.
        var dir = ""
        if (scrollY > oldScrollY) {
            dir = "DOWN"
        }
        if (scrollY < oldScrollY) {
            dir = "UP"
        }
        // An event in the same direction passes straight through, while a direction change less
        // than 300 ms after the last accepted event is dropped without updating the stored state.
        if (activity.lastScrollEvent == dir) {
        }
        else if (now - activity.lastScrollTime < 300) {
            return
        }
        activity.lastScrollEvent = dir
        activity.lastScrollTime = now

        // diff is positive when scrolling up; old 500 and new 450 give 50, enough to open a header
        // whose height is 0.
        val diff =  oldScrollY - scrollY
        // get close to the top or scroll up in order to open header
        if((scrollY == 0 || diff > 35) && constraintLayoutHeader.height == 0) {
            val anim = ValueAnimator.ofInt(0, 53)
            anim.addUpdateListener(object: ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    //update Height
                    val value: Int = animation.animatedValue as Int
                    val set = ConstraintSet()
                    set.clone(constraintLayoutMain)
                    set.constrainHeight(constraintLayoutHeader.id, activity.dipToPixels(activity, value).toInt())
                    set.applyTo(constraintLayoutMain)
                }
            })
            anim.interpolator = DecelerateInterpolator()
            anim.duration = 200
            anim.start()
        }

        //scroll down in order to close header
        if(diff < -35 && constraintLayoutHeader.height == activity.dipToPixels(activity,53).toInt() && !activity.settingsViewIsActive) {
            val anim = ValueAnimator.ofInt(53, 0)
            anim.addUpdateListener(object: ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    //update Height
                    val value: Int = animation.animatedValue as Int
                    val set = ConstraintSet()
                    set.clone(constraintLayoutMain)
                    set.constrainHeight(constraintLayoutHeader.id, activity.dipToPixels(activity, value).toInt())
                    set.applyTo(constraintLayoutMain)
                }
            })
            anim.interpolator = DecelerateInterpolator()
            anim.duration = 200
            anim.start()
        }
    }
}
