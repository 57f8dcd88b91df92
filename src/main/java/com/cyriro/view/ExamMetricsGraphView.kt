package com.cyriro.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

import com.cyriro.R

/**
 * Line graph of the latest exam scores, from 0 at the bottom to 100 at the top, spread evenly
 * from left to right in the order given. After each layout pass it reports where each score was
 * drawn, in the parent's coordinates, so a marker can be placed there.
 */
class ExamMetricsGraphView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Where a score was drawn: x and y are in the parent's coordinates.
     */
    class ScorePoint(val x: Float, val y: Float, val score: Int)

    /**
     * 16 dp converted to pixels. Example: at density 2, the graph keeps 32 px clear on each side.
     */
    private val inset = 16 * resources.displayMetrics.density
    private val pointRadius = 4 * resources.displayMetrics.density

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = ContextCompat.getColor(context, R.color.primary)
    }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.primary)
    }
    private val path = Path()

    private var scores: List<Int> = emptyList()
    private var points: List<ScorePoint> = emptyList()
    private var listener: ((List<ScorePoint>) -> Unit)? = null

    fun setListener(listener: (List<ScorePoint>) -> Unit) {
        this.listener = listener
    }

    /**
     * Scores are percentages; values outside 0 to 100 are drawn at the nearest edge.
     */
    fun setExamScores(scores: List<Int>) {
        // Copied, so later changes to the caller's list do not move the points.
        this.scores = scores.toList()
        // Points are computed in onLayout, so a layout pass is needed before the new scores can be
        // drawn.
        requestLayout()
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val graphWidth = width - 2 * inset
        val graphHeight = height - 2 * inset
        // Example: width 200 at density 1 gives graphWidth 168, so three scores sit at x 16, 100
        // and 184.
        points = scores.mapIndexed { index, score ->
            // A single score sits in the middle.
            val fraction = if (scores.size == 1) 0.5f else index.toFloat() / (scores.size - 1)
            val x = inset + fraction * graphWidth
            // Example: score 75 with graphHeight 100 gives y = 16 + 25 = 41, and higher scores sit
            // higher.
            val y = inset + (1 - score.coerceIn(0, 100) / 100f) * graphHeight
            // Offset by left and top into the parent's coordinates. onDraw subtracts them again.
            ScorePoint(left + x, top + y, score)
        }
        // Called on every layout pass, even when the points have not changed.
        listener?.invoke(points)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Reset first, or each draw would add onto the previous line.
        path.reset()
        points.forEachIndexed { index, point ->
            val x = point.x - left
            val y = point.y - top
            // The first point only starts the path, so a single score draws just its circle.
            if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        canvas.drawPath(path, linePaint)
        points.forEach { canvas.drawCircle(it.x - left, it.y - top, pointRadius, pointPaint) }
    }
}
