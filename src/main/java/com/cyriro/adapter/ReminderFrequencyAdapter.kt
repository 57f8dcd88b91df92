/*
 * Lists every value in ReminderFrequencies.frequencyValues and marks the row whose value equals
 * the selected frequency. A tap passes the tapped row's frequency to the listener.
 */
package com.cyriro.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.cyriro.model2.ReminderFrequencies
import com.cyriro.viewholder.ReminderFrequencyViewHolder

/**
 * The selected frequency is compared against frequency values, not list indexes, so it marks
 * the row whose frequency equals it.
 */
class ReminderFrequencyAdapter(private var selectedFrequency: Int, val listener: (Int) -> Unit) :
        RecyclerView.Adapter<ReminderFrequencyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReminderFrequencyViewHolder {
        // The row holder is created once here with its click handler. The handler reads
        // adapterPosition when the tap happens, so a recycled holder always reports its current
        // row.
        return ReminderFrequencyViewHolder.create(parent).apply {
            itemView.setOnClickListener {
                val frequency = ReminderFrequencies.frequencyValues[adapterPosition]
                // Only the listener is called. selectedFrequency is not changed and no rebind is
                // requested, so the marked row stays as it was built until a new adapter is
                // created.
                listener(frequency)
            }
        }
    }

    override fun onBindViewHolder(holder: ReminderFrequencyViewHolder, position: Int) {
        val frequency = ReminderFrequencies.frequencyValues[position]
        holder.bind(frequency, frequency == this.selectedFrequency)
    }

    override fun getItemCount(): Int {
        return ReminderFrequencies.frequencyValues.size
    }
}
