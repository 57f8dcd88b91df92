/*
 * Lists knowledge areas under one header row. Position 0 is always the header; it shows the title
 * resource given at construction and reports taps through onReviewAllClicked. Every later position
 * maps through findArea to areas shifted down by headerCount, and a tap reports the matching area
 * through onAreaClicked. setAreas replaces the whole list and refreshes every row.
 */
package com.cyriro.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.cyriro.R
import com.cyriro.model.KnowledgeArea
import com.cyriro.viewholder.KnowledgeAreaViewHolder

class KnowledgeAreaAdapter(
    private val titleResId: Int,
    private val listener: KnowledgeAreaClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  companion object {
    private const val headerType = 0
    private const val itemType = 1
    private const val headerCount = 1
  }

  private val areas = mutableListOf<KnowledgeArea>()

  override fun getItemViewType(position: Int): Int {
    return if (position == 0) headerType else itemType
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return if (viewType == headerType) {
      ReviewAllQuestionsViewHolder.create(parent).apply {
        itemView.setOnClickListener { listener.onReviewAllClicked() }
      }
    } else {
      KnowledgeAreaViewHolder.create(parent).apply {
        itemView.setOnClickListener {
          // adapterPosition is read at tap time, not captured at creation, so the area matches the
          // row's current place after the holder is rebound.
          val area = findArea(adapterPosition)
          listener.onAreaClicked(area)
        }
      }
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val type = holder.itemViewType
    if (type == itemType) {
      val area = findArea(position)
      (holder as KnowledgeAreaViewHolder).bindKnowledgeArea(area)
    } else if (type == headerType) {
      (holder as ReviewAllQuestionsViewHolder).setTitle(titleResId)
    }

  }

  /**
   * The header is counted even when areas is empty, so the list always has at least one row.
   */
  override fun getItemCount() = areas.size + headerCount

  fun setAreas(collection: Collection<KnowledgeArea>?) {
    // The caller's collection is copied into areas; passing null leaves only the header.
    areas.clear()
    if (collection != null) {
      areas.addAll(collection)
    }
    notifyDataSetChanged()
  }

  private fun findArea(position: Int): KnowledgeArea {
    // For example, position 3 maps to areas[2]. Position 0 must not reach here, since it is the
    // header.
    return areas[position - headerCount]
  }

  class ReviewAllQuestionsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @BindView(R.id.text_title) lateinit var textTitle: TextView

    init {
      ButterKnife.bind(this, view)
    }

    fun setTitle(resId: Int) {
      textTitle.setText(resId)
    }

    companion object ViewHolderFactory {
      fun create(parent: ViewGroup): ReviewAllQuestionsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_review_all_questions, parent, false)
        return ReviewAllQuestionsViewHolder(view)
      }
    }
  }

  interface KnowledgeAreaClickListener {

    fun onReviewAllClicked()

    fun onAreaClicked(area: KnowledgeArea)
  }
}
