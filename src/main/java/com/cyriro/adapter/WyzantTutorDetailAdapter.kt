/*
 * Shows one tutor as a list: a header row, one row per subject, then a footer row with profile and
 * contact actions. getItemViewType works out the row kind from position alone. onCreateViewHolder
 * builds the matching holder, and onBindViewHolder casts it back and binds either the tutor or a
 * subject, so all three must agree on the layout.
 */
package com.cyriro.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.cyriro.model.WyzantTutor
import com.cyriro.model.WyzantTutorSubject
import com.cyriro.viewholder.WyzantTutorDetailFooterViewHolder
import com.cyriro.viewholder.WyzantTutorDetailHeaderViewHolder
import com.cyriro.viewholder.WyzantTutorDetailSubjectViewHolder

class WyzantTutorDetailAdapter(private val tutor: WyzantTutor,
                               private val viewProfileListener: (WyzantTutor) -> Unit,
                               private val contactListener: (WyzantTutor) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_SUBJECT = 1
        private const val TYPE_FOOTER = 2
    }

    /**
     * Any type other than subject or header gets a footer holder, which covers the third type
     * getItemViewType returns.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SUBJECT -> WyzantTutorDetailSubjectViewHolder.create(parent)
            TYPE_HEADER -> WyzantTutorDetailHeaderViewHolder.create(parent)
            else -> WyzantTutorDetailFooterViewHolder.create(parent)
        }
    }

    /**
     * The footer's click listeners are set again on every bind, so a recycled footer holder calls
     * back with this adapter's tutor.
     */
    override fun onBindViewHolder(holderIn: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_HEADER -> (holderIn as WyzantTutorDetailHeaderViewHolder).bind(tutor)
            TYPE_FOOTER -> {
                val footerViewHolder = holderIn as WyzantTutorDetailFooterViewHolder
                footerViewHolder.viewProfileTextView.setOnClickListener { viewProfileListener(tutor) }
                footerViewHolder.contactButton.setOnClickListener { contactListener(tutor) }
                footerViewHolder.bind(tutor)
            }
            else -> (holderIn as WyzantTutorDetailSubjectViewHolder).bind(getSubject(position))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_HEADER
            // The count is at least 2, so the last position is never 0 and the footer is always
            // its own row. With 3 subjects: 0 is the header, 1 to 3 are subjects and 4 is the
            // footer.
            itemCount - 1 -> TYPE_FOOTER
            else -> TYPE_SUBJECT
        }
    }

    override fun getItemCount(): Int {
        return (tutor.subjects?.size ?: 0) + 2
    }

    /**
     * Subtracts the header row, so position 1 maps to the first subject. Only subject rows call
     * this, and those rows exist only when subjects is non-null.
     */
    private fun getSubject(position: Int): WyzantTutorSubject {
        return tutor.subjects!![position - 1]
    }
}
