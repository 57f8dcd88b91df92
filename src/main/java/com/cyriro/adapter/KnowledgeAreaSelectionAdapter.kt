/*
 * Shows one checkable row per area name and keeps a caller-supplied list of selected names in step
 * with the checkboxes. setAreas hands in both lists, and binding reads the selection to set each
 * box. Each check change calls the listener and adds or removes the name in that same list, so the
 * caller sees the change.
 */
package com.cyriro.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.cyriro.R

class KnowledgeAreaSelectionAdapter(private val listener: (String, Boolean) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var areas: List<String>? = null
    private var selectedAreas: MutableList<String>? = null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            bindHolder(holder as SelectionViewHolder, position)

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(group, viewType)
    }

    open fun createHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_exam_knowledge_area_selection, parent, false)
        return SelectionViewHolder(view)
    }

    open fun bindHolder(holder: KnowledgeAreaSelectionAdapter.SelectionViewHolder, position: Int) {
        val area = areas!![position]

        // Tapping anywhere on the row toggles the box, which fires the check listener below.
        holder.itemView.setOnClickListener {
            holder.checkBox.toggle()
        }

        // The old listener is detached before setting isChecked, so rebinding a recycled row
        // neither reports a change nor edits the selection for the previous row's area.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = selectedAreas!!.contains(area)
        holder.checkBox.setOnCheckedChangeListener { compoundButton, isChecked ->
            listener.invoke(area, isChecked)
            if (isChecked) {
                selectedAreas!!.add(area)
            } else {
                selectedAreas!!.remove(area)
            }
        }
        holder.title.text = area
    }

    /**
     * Until setAreas is called the count is 0, so bindHolder's non-null assertions are never
     * reached before both lists are set.
     */
    override fun getItemCount() = areas?.size ?: 0

    fun setAreas(knowledgeAreas: List<String>, selectedKnowledgeAreas: MutableList<String>) {
        this.areas = knowledgeAreas
        this.selectedAreas = selectedKnowledgeAreas
        notifyDataSetChanged()
    }

    class SelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<View>(R.id.textView) as TextView
        val checkBox = itemView.findViewById<View>(R.id.checkBox) as CheckBox
    }
}
