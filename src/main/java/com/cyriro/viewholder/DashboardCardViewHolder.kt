package com.cyriro.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyriro.activity.DashboardActivity

/**
 * View holder for a dashboard card
 *
 * @property buttonCardAction text view which acts as a call to action button
 * @property buttonCloseCard view to close the card
 * @property textCardText text view with elaboration on the card title
 * @property textCardTitle card title
 */
class DashboardCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    @BindView(com.cyriro.R.id.button_card_action) lateinit var buttonCardAction: TextView
    @BindView(com.cyriro.R.id.button_close_card) lateinit var buttonCloseCard: View
    @BindView(com.cyriro.R.id.text_card_text) lateinit var textCardText: TextView
    @BindView(com.cyriro.R.id.text_card_title) lateinit var textCardTitle: TextView

    init {
        // This fills the lateinit views, so it has to run before bindCard.
        ButterKnife.bind(this, view)
    }

    /**
     * Binds a dashboard card to the view.
     *
     * @param dashboardCard the card to bind
     */
    fun bindCard(dashboardCard: DashboardActivity.DashboardCard) {
        textCardTitle.text = dashboardCard.title
        textCardText.text = dashboardCard.message
        // The action label is shown as plain text on a TextView that acts as the button.
        buttonCardAction.text = dashboardCard.action
    }

    companion object DashboardCardFactory {

        /**
         * Creates a viewholder for a card on the dashboard
         *
         * @param parent used for obtaining the layout inflater and the context
         */
        fun create(parent: ViewGroup): DashboardCardViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(com.cyriro.R.layout.item_card, parent, false)
            return DashboardCardViewHolder(view)
        }
    }
}
