/*
 * Shows one reminder frequency option as a list row: create inflates it, init binds the label and
 * check mark, and bind sets the label from ReminderFrequencies for the given frequency value and
 * shows the check mark when the row is the chosen one.
 */
package com.cyriro.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyriro.R
import com.cyriro.model2.ReminderFrequencies

class ReminderFrequencyViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup): ReminderFrequencyViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_reminder_frequency, parent, false)
            return ReminderFrequencyViewHolder(view)
        }
    }

    @BindView(R.id.textView) lateinit var textView: TextView
    @BindView(R.id.checkMarkImageView) lateinit var checkMarkImageView: ImageView

    init {
        ButterKnife.bind(this, itemView)
    }

    fun bind(frequency: Int, checked: Boolean) {
        textView.text = ReminderFrequencies.getLabel(itemView.context, frequency)
        // INVISIBLE rather than GONE keeps the check mark's space, so unchecked rows keep the same
        // layout as the checked one.
        checkMarkImageView.visibility = if (checked) View.VISIBLE else View.INVISIBLE
    }

}
