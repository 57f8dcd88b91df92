/*
 * Shows one subject a tutor teaches as a list row: create inflates the row, the init block binds
 * the title and description views, and bind copies the subject's name and description into them.
 */
package com.cyriro.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyriro.R
import com.cyriro.model.WyzantTutorSubject

class WyzantTutorDetailSubjectViewHolder constructor(v: View) : RecyclerView.ViewHolder(v) {

    companion object {
        fun create(parent: ViewGroup): WyzantTutorDetailSubjectViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wyzant_tutor_detail_subject, parent, false)
            return WyzantTutorDetailSubjectViewHolder(view)
        }
    }

    @BindView(R.id.titleTextView) lateinit var titleTextView: TextView
    @BindView(R.id.descriptionTextView) lateinit var descriptionTextView: TextView

    init {
        ButterKnife.bind(this, v)
    }

    /**
     * Both views are overwritten on each call, so a recycled row shows only the new subject's
     * text.
     */
    fun bind(subject: WyzantTutorSubject) {
        titleTextView.text = subject.name
        descriptionTextView.text = subject.description
    }

}
