package com.cyriro.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.cyriro.R

/**
 * Row of five rating stars, imageView0 to imageView4. Subclasses inflate their own layout with
 * those ids and fill the stars for a rating.
 */
abstract class BaseWyzantStarLayout : RelativeLayout {

    /**
     * Every subclass layout must contain all five ids, or binding fails.
     */
    @BindView(R.id.imageView0)
    lateinit var imageView0: ImageView
    @BindView(R.id.imageView1)
    lateinit var imageView1: ImageView
    @BindView(R.id.imageView2)
    lateinit var imageView2: ImageView
    @BindView(R.id.imageView3)
    lateinit var imageView3: ImageView
    @BindView(R.id.imageView4)
    lateinit var imageView4: ImageView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * This four-argument View constructor exists from API 21.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    protected fun inflateLayout(context: Context, layoutRes: Int) {
        // The layout is attached to this view, and binding must follow because the stars exist
        // only after inflating.
        inflate(context, layoutRes, this)
        ButterKnife.bind(this)
    }

    /**
     * The star at position index (0 is the first star filled) shows while the rating reaches
     * into it, so 3.5 shows four stars, the last of them a half star.
     */
    protected fun starVisibility(index: Int, rating: Double): Int =
            if (index < Math.ceil(rating)) View.VISIBLE else View.GONE
}
