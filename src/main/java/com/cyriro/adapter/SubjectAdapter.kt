/*
 * Shows knowledge area summaries sorted with ScoreComparator, either in full or as a preview of at
 * most four rows. In preview mode, when there are more subjects than that, the last row becomes a
 * footer that hands the full list to the listener. setSubjects fills the list and, when the
 * collection is not null, sorts it ascending before redrawing. The row count and the view types
 * are both worked out from showPreview, previewLimit and the list size.
 */
package com.cyriro.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyriro.R
import com.cyriro.model.KnowledgeAreaSummary
import com.cyriro.util.ScoreComparator
import com.cyriro.viewholder.SubjectViewHolder
import java.util.Collections

/**
 * Recycler view adapter that displays {@code KnowledgeAreaSummary}s, optionally as a short preview ending in a footer.
 */
class SubjectAdapter(private val showPreview: Boolean, private val listener: SubjectListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface SubjectListener {
        /** Called when the user has selected a subject  */
        fun onSubjectSelected(subject: KnowledgeAreaSummary)

        /** Called when the user has indicated they want to view the full subject list  */
        fun onViewAllSubjectsClicked(subjects: List<KnowledgeAreaSummary>)
    }

    /**
     * This is the holder for the "view all" footer row. It has no bound data.
     */
    private class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        companion object factory {
            fun create(parent: ViewGroup): FooterViewHolder {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.footer_subject, parent, false)
                return FooterViewHolder(view)
            }
        }
    }

    /**
     * This always holds the full list, even in preview mode. The preview only limits how many rows
     * are shown.
     */
    private val subjects = ArrayList<KnowledgeAreaSummary>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A subject row's click reads subjects at adapterPosition, so the list must still match
        // what is on screen.
        if (viewType == subjectType) {
            return SubjectViewHolder.create(parent).apply {
                itemView.setOnClickListener {
                    val subject = subjects[adapterPosition]
                    listener.onSubjectSelected(subject)
                }
            }
        } else if (viewType == footerType) {
            val viewHolder = FooterViewHolder.create(parent)

            // The footer passes the full list, including subjects the preview hides.
            viewHolder.itemView.setOnClickListener { listener.onViewAllSubjectsClicked(subjects) }

            return viewHolder
        }

        // Only footerType and subjectType can come from getItemViewType, so any other value
        // throws.
        throw IllegalStateException("Huh?")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = holder.itemViewType

        // Footer rows need no binding.
        if (viewType == subjectType) {
            val subjectHolder = holder as SubjectViewHolder
            subjectHolder.bind(this.subjects[position])
        }
    }

    override fun getItemCount(): Int {
        return if (showPreview) {
            // The preview is capped at previewLimit rows. For example, 6 subjects show 4 rows and
            // 2 subjects show 2.
            Math.min(previewLimit, subjects.size)
        } else {
            subjects.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The footer takes the last preview row only when there are more subjects than the limit.
        // With 6 subjects, positions 0–2 show subjects and position 3 shows the footer, so the
        // fourth subject is hidden. With exactly 4 subjects, all four are shown and there is no
        // footer.
        return if (showPreview && subjects.size > previewLimit && position == previewLimit - 1) {
            footerType
        } else {
            subjectType
        }
    }

    /**
     * A null collection leaves the list empty. A non-null one is sorted ascending, and
     * sortSubjects also makes the redraw call.
     */
    fun setSubjects(subjects: Collection<KnowledgeAreaSummary>?) {
        this.subjects.clear()

        if (subjects != null) {
            this.subjects.addAll(subjects)

            sortSubjects(true)
        } else {
            notifyDataSetChanged()
        }
    }

    fun sortSubjects(ascending: Boolean) {
        // This sorts the list in place and then redraws every row.
        Collections.sort(subjects, ScoreComparator(ascending))
        notifyDataSetChanged()
    }

    companion object {
        private val previewLimit = 4
        private val footerType = 0
        private val subjectType = 1
    }
}
