package com.valbero.sarutv.ui.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Loading placeholder: holds grey skeleton shapes and pulses them while it is shown. Callers only
 * show and hide it.
 */
class SkeletonLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Alpha from 1 to 0.4 and back, 800 ms each way, without end.
     */
    private val pulse = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.4f).apply {
        duration = 800
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // isShown is false when any ancestor is hidden too, so the pulse stops with it; it never
        // starts while detached.
        if (isShown && isAttachedToWindow) pulse.start() else pulse.cancel()
    }

    override fun onDetachedFromWindow() {
        // The animator repeats forever, so it must be stopped when the view leaves the window.
        pulse.cancel()
        super.onDetachedFromWindow()
    }
}
