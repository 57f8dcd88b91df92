package com.cyriro.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife

/**
 * View holder for a dashboard view
 *
 * @property textTitle the dashboard view title
 * @property textExamPercent text view for the exam percent
 */
class DashboardItemViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Nothing in this class binds these views, so callers set the title and percent on the fields
     * directly.
     */
    @BindView(com.cyriro.R.id.text_exam_percent) lateinit var textExamPercent: TextView
    @BindView(com.cyriro.R.id.text_title) lateinit var textTitle: TextView

    init {
        ButterKnife.bind(this, view)
    }

    companion object DashboardItemFactory {

        /**
         * Creates a viewholder for a dashboard view
         *
         * @param parent used for obtaining the layout inflater and the context
         */
        fun create(parent: ViewGroup): DashboardItemViewHolder {
            // Passing false for attachToRoot lets RecyclerView attach the view itself while still
            // using the parent's layout params.
            val view = LayoutInflater.from(parent.context)
                    .inflate(com.cyriro.R.layout.item_dashboard, parent, false)
            // The constructor is private, so this factory is the only way to build the holder.
            return DashboardItemViewHolder(view)
        }
    }
}
