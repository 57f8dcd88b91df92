/*
 * Shows one selectable version entry as a list row: bind picks a title, shows or hides the
 * description, and shows a check icon on the chosen entry.
 */
package com.cyriro.viewholder

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyriro.R
import com.cyriro.update.Version

class VersionViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup): VersionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_version, parent, false)
            return VersionViewHolder(view)
        }
    }

    @BindView(R.id.textTitle) lateinit var textTitle: TextView
    @BindView(R.id.textDescription) lateinit var textDescription: TextView
    @BindView(R.id.iconChecked) lateinit var iconChecked: ImageView

    init {
        ButterKnife.bind(this, itemView)
    }

    fun bind(version: Version, checked: Boolean) {
        val name = version.name
        // TextUtils.isEmpty treats both null and an empty string as empty, so a null or empty name
        // falls back to the version field.
        val displayTitle = if (TextUtils.isEmpty(name)) version.version else name

        val description = version.description

        // The description view is collapsed when there is nothing to show and made visible again
        // otherwise, because a recycled row may have hidden it.
        if (TextUtils.isEmpty(description)) {
            textDescription.visibility = View.GONE
        } else {
            textDescription.visibility = View.VISIBLE
            textDescription.text = description
        }

        textTitle.text = displayTitle
        iconChecked.visibility = if (checked) View.VISIBLE else View.GONE
    }

}
