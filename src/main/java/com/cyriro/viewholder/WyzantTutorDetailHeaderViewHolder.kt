/*
 * Fills the header row of a tutor detail list from a WyzantTutor: photo, name, a star rating or a
 * no-ratings message, title, location, hourly rate and the visibility of the subjects text. Each
 * call resets the visibility of the star layout and the no-ratings text, so a recycled header
 * never keeps the previous tutor's state.
 */
package com.cyriro.viewholder

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyriro.App
import com.cyriro.R
import com.cyriro.model.WyzantTutor
import com.cyriro.view.ProfileView
import com.cyriro.view.WyzantLargeStarLayout

class WyzantTutorDetailHeaderViewHolder constructor(v: View) : RecyclerView.ViewHolder(v) {

    companion object {
        fun create(parent: ViewGroup): WyzantTutorDetailHeaderViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wyzant_tutor_detail_header, parent, false)
            return WyzantTutorDetailHeaderViewHolder(view)
        }
    }

    @BindView(R.id.profileView) lateinit var profileView: ProfileView
    @BindView(R.id.nameTextView) lateinit var nameTextView: TextView
    @BindView(R.id.wyzantStarRelativeLayout) lateinit var wyzantStarRelativeLayout: WyzantLargeStarLayout
    @BindView(R.id.textNoRatings) lateinit var textNoRatings: TextView
    @BindView(R.id.titleTextView) lateinit var titleTextView: TextView
    @BindView(R.id.locationTextView) lateinit var locationTextView: TextView
    @BindView(R.id.hourlyRateTextView) lateinit var hourlyRateTextView: TextView
    @BindView(R.id.textSubjects) lateinit var textSubjects: TextView


    init {
        ButterKnife.bind(this, v)
    }

    fun bind(tutor: WyzantTutor) {
        profileView.setImageUrl(tutor.imageUrl)
        nameTextView.text = tutor.name
        // The star layout receives the tutor before the visibility check below, so it is filled
        // even when it then ends up hidden.
        wyzantStarRelativeLayout.showRating(tutor)

        // A zero or negative adjusted rating hides the stars and shows the no-ratings text
        // instead; a rated tutor shows the stars again.
        if (tutor.adjustedRating() <= 0) {
            wyzantStarRelativeLayout.visibility = View.GONE
            textNoRatings.visibility = View.VISIBLE
        } else {
            wyzantStarRelativeLayout.visibility = View.VISIBLE
            textNoRatings.visibility = View.GONE
        }

        titleTextView.text = tutor.title
        locationTextView.text = tutor.formattedAddress()
        // The location color is the primary color, resolved through the application context.
        locationTextView.setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.primary))
        // The dollar sign is escaped so it is not read as a string template: a feePerHour of 45
        // shows as $45.
        hourlyRateTextView.text = "\$" + tutor.feePerHour

        val subjects = tutor.subjects

        // Only a non-null empty list hides the subjects text; a null list leaves it visible.
        textSubjects.visibility = if (subjects != null && subjects.isEmpty()) View.GONE else View.VISIBLE

    }

}
