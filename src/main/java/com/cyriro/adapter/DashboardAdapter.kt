/*
 * Drives a dashboard list of two or three fixed tiles: past exam metrics, an unlock tile shown
 * only while locked, and history. getItemViewType maps positions to type codes. createHolder
 * stores the code as the view's tag, and binding and clicks read the tag back to pick the title
 * and the listener callback. setStats and setUnlocked push in new state and trigger the needed
 * refresh.
 */
package com.cyriro.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.cyriro.model2.ExamHistory
import com.cyriro.viewholder.DashboardItemViewHolder

class DashboardAdapter(
    private var isUnlocked: Boolean,
    val listener: DashboardListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  interface DashboardListener {

    fun onMetricsClicked()

    fun onUnlockClicked()

    fun onHistoryClicked()
  }

  private var stats: ExamHistory? = null

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
      bindHolder(holder as DashboardItemViewHolder, position)

  override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return createHolder(group, viewType)
  }

  /**
   * The view type (0, 1 or 3) is stored as the tag so binding and clicks switch on type.
   */
  open fun createHolder(parent: ViewGroup, viewType: Int): DashboardItemViewHolder {
    val holder = DashboardItemViewHolder.create(parent)

    holder.itemView.tag = viewType
    when (viewType) {
      0 -> holder.textExamPercent.visibility = View.VISIBLE
    }
    holder.itemView.setOnClickListener { view ->
      when (view.tag as Int) {
        0 -> listener.onMetricsClicked()
        1 -> listener.onUnlockClicked()
        3 -> listener.onHistoryClicked()
      }
    }
    return holder
  }

  open fun bindHolder(holder: DashboardItemViewHolder, position: Int) {
    val itemView = holder.itemView
    when (itemView.tag as Int) {
      0 -> {
        holder.textTitle.text = "PAST EXAM METRICS"
        val percent = stats?.examOverallPercentage
        if (percent != null) {
          // The fraction is scaled to a whole percent: 0.756 becomes 75.6, rounds to 76 and shows
          // as "76%". With no stats the text is cleared.
          val value = Math.round(percent * 100f)
          holder.textExamPercent.text = String.format("%d%%", value)
        } else {
          holder.textExamPercent.text = ""
        }
      }
      1 -> {
        holder.textTitle.text = "UNLOCK MORE PRACTICE"
      }
      3 -> {
        holder.textTitle.text = "QOTD History"
      }
    }
  }

  override fun getItemCount(): Int {
    return if (isUnlocked) 2 else 3
  }

  /**
   * When unlocked, position 0 is type 0 and position 1 is type 3. When locked, type 1 is inserted
   * at position 1 and type 3 moves to position 2. Any other position throws.
   */
  override fun getItemViewType(position: Int): Int {
    if (isUnlocked) {
      when (position) {
        0 -> return 0
        1 -> return 3
      }
    } else {
      when (position) {
        0 -> return 0
        1 -> return 1
        2 -> return 3
      }
    }
    throw IllegalStateException("I dunno this position")
  }

  fun setStats(stats: ExamHistory?) {
    this.stats = stats
    // Only position 0 is refreshed, since the metrics tile sits at position 0 in both layouts.
    notifyItemChanged(0)
  }

  fun setUnlocked(unlocked: Boolean) {
    isUnlocked = unlocked
    // The item count and every position's type depend on isUnlocked, so the whole list is rebound.
    notifyDataSetChanged()
  }
}
