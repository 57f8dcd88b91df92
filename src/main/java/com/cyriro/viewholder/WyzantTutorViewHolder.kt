/*
 * Shows one tutor in a list row. ButterKnife injects the views in the constructor, so each
 * lateinit field is set before bind can run. bind then copies the tutor's image, name, rating,
 * title and formatted address into those views.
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
import com.cyriro.model.WyzantTutor
import com.cyriro.view.ProfileView
import com.cyriro.view.WyzantStarLayout

class WyzantTutorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @BindView(R.id.wyzantProfileView) lateinit var profileView: ProfileView
    @BindView(R.id.textWyzantTutor) lateinit var nameTextView: TextView
    @BindView(R.id.wyzantTutorRating) lateinit var wyzantStarRelativeLayout: WyzantStarLayout
    @BindView(R.id.textTutorTitle) lateinit var titleTextView: TextView
    @BindView(R.id.textLocation) lateinit var locationTextView: TextView
    @BindView(R.id.textNoRatings) lateinit var textNoRatings: TextView

    init {
        ButterKnife.bind(this, view)
    }

    fun bind(tutor: WyzantTutor) {
        // Requires a non-null imageUrl, because the !! throws on null.
        profileView.setImageUrl(tutor.imageUrl!!)
        nameTextView.text = tutor.name
        wyzantStarRelativeLayout.showRating(tutor)
        // The no-ratings label is shown only when the adjusted rating is zero or below. Any
        // positive rating hides it with GONE, so it takes no space in the row.
        textNoRatings.visibility = if (tutor.adjustedRating() <= 0) View.VISIBLE else View.GONE
        titleTextView.text = tutor.title
        locationTextView.text = tutor.formattedAddress()
    }

    companion object Factory {
        fun create(parent: ViewGroup): WyzantTutorViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_wyzant_tutor, parent, false)
            return WyzantTutorViewHolder(view)
        }
    }
}
