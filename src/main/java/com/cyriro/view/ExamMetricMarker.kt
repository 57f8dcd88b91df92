package com.cyriro.view

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.cyriro.R

/**
 * Label showing one exam score, placed over a point of the ExamMetricsGraphView.
 */
class ExamMetricMarker(context: Context) : FrameLayout(context) {

    /**
     * Set by ButterKnife.bind in init. Reading it before bind throws.
     */
    @BindView(R.id.scoreTextView)
    lateinit var scoreTextView: TextView

    init {
        // The layout is attached to this view before bind, so the TextView exists when bound.
        inflate(context, R.layout.view_exam_metric_marker, this)
        ButterKnife.bind(this)
    }
}
