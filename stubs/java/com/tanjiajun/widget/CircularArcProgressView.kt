// Stand-in for CircularArcProgressView (com.tanjiajun.widget, not served by any registry here),
// written from the app's calls.
package com.tanjiajun.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CircularArcProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var percent = 0f
    private val rect = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6 * resources.displayMetrics.density
    }

    fun setPercent(percent: Float) {
        this.percent = percent
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val half = paint.strokeWidth / 2
        rect.set(half, half, width - half, height - half)
        paint.color = Color.LTGRAY
        canvas.drawArc(rect, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#2196F3")
        canvas.drawArc(rect, -90f, percent * 360f, false, paint)
    }
}
