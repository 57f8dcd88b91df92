// Stand-in for com.commit451 addendum-recyclerview's bindView: a property that finds a view in
// the holder's itemView by id on first use.
package com.commit451.addendum.recyclerview

import android.support.v7.widget.RecyclerView
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
        ViewBinding(id)

private class ViewBinding<V : View>(private val id: Int) : ReadOnlyProperty<RecyclerView.ViewHolder, V> {
    private var view: V? = null

    override fun getValue(thisRef: RecyclerView.ViewHolder, property: KProperty<*>): V {
        view?.let { return it }
        val found = thisRef.itemView.findViewById<V>(id)
                ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
        view = found
        return found
    }
}
