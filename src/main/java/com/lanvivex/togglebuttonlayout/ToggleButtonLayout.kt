package com.lanvivex.togglebuttonlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout

/**
 * A row of toggles, given as the layout's child views, of which one at a time is selected. A tap
 * selects the tapped toggle and unselects the others; the listener hears of each change.
 */
class ToggleButtonLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnToggleSelectedListener {
        fun onToggleSelected(toggle: Toggle, selected: Boolean)
    }

    private var listener: OnToggleSelectedListener? = null

    fun setOnToggleSelectedListener(listener: OnToggleSelectedListener?) {
        this.listener = listener
    }

    /**
     * Selects (and unselects the others) or unselects the toggle with this id, without calling
     * the listener.
     */
    fun setToggled(id: Int, toggled: Boolean) {
        // With toggled false, only the matching child changes. With true and an id no child has,
        // every toggle ends up unselected.
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child.id == id) {
                setChecked(child, toggled)
            } else if (toggled) {
                setChecked(child, false)
            }
        }
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        // Every added child gets this listener, replacing any it had. A listener set on the child
        // later takes the toggling away.
        child.setOnClickListener { onToggleClicked(it) }
    }

    private fun onToggleClicked(view: View) {
        if (view.isSelected) {
            // A tap on the selected toggle keeps it selected; a checkable child may have
            // unchecked itself.
            setChecked(view, true)
            return
        }
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            // The listener hears each unselect before the new select.
            if (child != view && child.isSelected) {
                setChecked(child, false)
                listener?.onToggleSelected(Toggle(child.id), false)
            }
        }
        setChecked(view, true)
        listener?.onToggleSelected(Toggle(view.id), true)
    }

    private fun setChecked(view: View, checked: Boolean) {
        view.isSelected = checked
        // Checkable children keep checked in step with selected, and selected is the state this
        // layout reads.
        if (view is Checkable) {
            view.isChecked = checked
        }
    }
}
