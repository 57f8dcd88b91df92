/*
 * Shows a header row and then one row per tutor, and passes a tapped tutor to the listener.
 * Positions are shifted by one for the header. With 3 tutors there are 4 rows, and position 2
 * shows tutors[1].
 */
package com.cyriro.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.cyriro.model.WyzantTutor
import com.cyriro.viewholder.WyzantTutorHeaderViewHolder
import com.cyriro.viewholder.WyzantTutorViewHolder

class WyzantTutorAdapter(private val listener: (WyzantTutor) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val tutors = ArrayList<WyzantTutor>()

    /**
     * View type 0 is the header and type 1 is a tutor row. Any other type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> return WyzantTutorHeaderViewHolder.create(parent)
            1 -> return WyzantTutorViewHolder.create(parent).apply {
                itemView.setOnClickListener {
                    // The tutor is looked up at tap time from adapterPosition through getTutor,
                    // which applies the header offset.
                    listener(getTutor(adapterPosition))
                }
            }
            else -> throw IllegalStateException("I don't know this view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header has nothing to bind, so only tutor rows are handled.
        when (getItemViewType(position)) {
            1 -> {
                val tutorHolder = holder as WyzantTutorViewHolder
                tutorHolder.bind(getTutor(position))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is the header.
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    override fun getItemCount(): Int {
        // The extra row is the header, so an empty or null tutor list still shows it.
        return tutors.size + 1
    }

    fun setTutors(newTutors: Collection<WyzantTutor>?) {
        // A null collection leaves only the header showing.
        tutors.clear()
        if (newTutors != null) {
            tutors.addAll(newTutors)
        }

        notifyDataSetChanged()
    }

    // Position 0 is the header, so tutors start at position 1
    private fun getTutor(position: Int): WyzantTutor {
        return tutors[position - 1]
    }

    companion object
}
