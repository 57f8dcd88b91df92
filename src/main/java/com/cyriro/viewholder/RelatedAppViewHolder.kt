/*
 * Shows one related app as a list row: create inflates the row, the init block binds the icon and
 * name views, and bind loads the app's icon from its URL with Glide and sets its name.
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
import com.bumptech.glide.Glide
import com.cyriro.R
import com.cyriro.importer.BrandConfigJson

class RelatedAppViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup): RelatedAppViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_related_app, parent, false)
            return RelatedAppViewHolder(view)
        }
    }

    @BindView(R.id.icon) lateinit var icon: ImageView
    @BindView(R.id.textName) lateinit var textName: TextView

    init {
        ButterKnife.bind(this, itemView)
    }

    fun bind(relatedApp: BrandConfigJson.RelatedApp) {
        // Glide is tied to itemView and loads into icon asynchronously; a new request on the same
        // ImageView replaces any earlier one when the row is reused.
        Glide.with(itemView).load(relatedApp.iconUrl).into(icon)
        textName.text = relatedApp.name
    }

}
