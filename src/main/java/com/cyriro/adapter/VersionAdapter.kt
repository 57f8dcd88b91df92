/*
 * Lists exam versions for the user to choose from and reports a tapped version to the listener.
 * updateVersions merges duplicate entries and adds a placeholder for the current version when none
 * of the new versions match its major and minor parts. It then orders the list and marks the first
 * entry with the same major part as the current version. setVersions shows a list exactly as
 * given.
 */
package com.cyriro.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.cyriro.sort.VersionComparator
import com.cyriro.update.Version
import com.cyriro.update.VersionCode
import com.cyriro.update.VersionFilter
import com.cyriro.viewholder.VersionViewHolder
import java.util.Collections

class VersionAdapter(private val listener: (Version) -> Unit) : RecyclerView.Adapter<VersionViewHolder>() {

    private val versions = ArrayList<Version>()

    /**
     * This is the row drawn as selected. A value of -1 means no row is selected.
     */
    private var selectedIndex = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VersionViewHolder {
        return VersionViewHolder.create(parent).apply {
            itemView.setOnClickListener {
                val version = versions[adapterPosition]
                listener(version)
            }
        }
    }

    override fun onBindViewHolder(holder: VersionViewHolder, position: Int) {
        holder.bind(versions[position], position == selectedIndex)
    }

    override fun getItemCount(): Int {
        return versions.size
    }

    fun updateVersions(currentVersion: String, newVersions: Collection<Version>?) {
        versions.clear()

        if (newVersions != null) {
            // merge duplicates

            val merge = mutableListOf<Version>()
            merge.addAll(newVersions)

            val sortedVersions = VersionFilter
                .mergeDuplicateVersions(merge)
                .toMutableList()

            // This check runs on the raw newVersions, not on the merged list.
            val hasMinorUpdate = VersionFilter.findSameMajorMinor(currentVersion, newVersions.toList()) != null

            if (!hasMinorUpdate) {
                // The placeholder carries currentVersion, so that version stays in the list and
                // can be matched by the major-part search below.
                val noUpdates = Version().apply {
                    version = currentVersion
                    name = "Out Dated Exam Version"
                    description = "Please update to a new exam version."
                }

                sortedVersions.add(noUpdates)
            }

            Collections.sort(sortedVersions, VersionComparator())
            // Reversing after the sort lists the entries in the opposite of VersionComparator's
            // order.
            Collections.reverse(sortedVersions)

            val currentMajor = VersionCode.parse(currentVersion).major

            // This picks the first matching entry in the reversed order. If no entry has the
            // current major part, the index is -1 and no row is selected.
            selectedIndex = sortedVersions.indexOfFirst {
                // A Version whose version field is null throws here.
                VersionCode.parse(it.version!!).major == currentMajor
            }

            versions += sortedVersions
        }

        notifyDataSetChanged()
    }

    /**
     * This neither sorts nor merges. It also keeps selectedIndex from the last updateVersions
     * call, so the same position stays selected.
     */
    fun setVersions(newVersions: List<Version>?) {
        versions.clear()

        if (newVersions != null) {
            versions += newVersions
        }

        notifyDataSetChanged()
    }
}
