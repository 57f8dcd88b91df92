/*
 * Creates the header row for a tutor list; the Factory inflates the header layout without
 * attaching it to the parent, and the holder binds no data.
 */
package com.cyriro.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cyriro.R

class WyzantTutorHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view){
    companion object Factory {
        fun create(parent: ViewGroup): WyzantTutorHeaderViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.header_wyzant_tutor, parent, false)
            return WyzantTutorHeaderViewHolder(view)
        }
    }
}
