/*
 * Copies each frame of an int ValueAnimator into a RatingBar's progress; the cast requires an
 * animator built with ofInt.
 */
package com.belbefen.kb.skin.phone8

import android.animation.ValueAnimator
import android.widget.RatingBar

internal class RatingBarUpdateListener(private val bar: RatingBar) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        this.bar.progress = animation.animatedValue as Int
    }

}
