/*
 * Builds the footer row of a tutor detail list: a contact button labeled with the tutor's name,
 * and a text view for viewing the full profile that appears only when the tutor has a profile URL.
 */
package com.cyriro.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyriro.App
import com.cyriro.R
import com.cyriro.model.WyzantTutor

class WyzantTutorDetailFooterViewHolder constructor(v: View) : RecyclerView.ViewHolder(v) {

    companion object {
        fun create(parent: ViewGroup): WyzantTutorDetailFooterViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wyzant_tutor_detail_footer, parent, false)
            return WyzantTutorDetailFooterViewHolder(view)
        }
    }

    @BindView(R.id.contactButton) lateinit var contactButton: Button
    @BindView(R.id.viewProfileTextView) lateinit var viewProfileTextView: TextView

    init {
        ButterKnife.bind(this, v)
    }

    fun bind(tutor: WyzantTutor?) {
        val name = if (tutor != null) tutor.name else ""
        // A null tutor yields an empty string, not null, so the label becomes "Contact " with a
        // trailing space; only a tutor whose name is null gets plain "Contact".
        val buttonText = if (name != null) "Contact $name" else "Contact"
        contactButton.text = buttonText

        // The label string is read through the App.instance base context rather than the row's own
        // context.
        viewProfileTextView.text = App.instance.let {
            it.baseContext.getString(R.string.view_full_profile_on_wyzant)
        }

        // The profile text is hidden when there is no tutor or no profileUrl.
        viewProfileTextView.visibility = if (tutor?.profileUrl == null) View.GONE else View.VISIBLE
    }

}
