package com.welrovo.fiveloop

import android.view.animation.Interpolator

/**
 * A damped bounce: the value overshoots 1 and settles on it, swinging less each time. amplitude
 * sets how slowly the swing dies out, frequency how often it swings.
 */
class MyBounceInterpolator(private val amplitude: Double, private val frequency: Double) : Interpolator {
    override fun getInterpolation(time: Float): Float =
        (1 - Math.exp(-time / amplitude) * Math.cos(frequency * time)).toFloat()
}
