/*
 * A fixed five-page pager of upgrade pages. Each page shows an icon, a title and a message chosen
 * by its index. Only the first title takes numberOfQuestions, which is inserted with
 * String.format. Tapping anywhere on a page calls the listener. The view built for a page is also
 * its key, so isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.cyriro.adapter

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cyriro.R

class UpgradePagerAdapter(private val numberOfQuestions: String, val listener: () -> Unit): PagerAdapter() {
    /**
     * The layout is inflated without attaching it and then added by hand, as PagerAdapter
     * requires.
     */
    override fun instantiateItem(collection: ViewGroup, i: Int): Any {
        val view = LayoutInflater.from(collection.context)
                .inflate(R.layout.item_page_upgrade, collection, false)
        val iconView = view.findViewById<ImageView>(R.id.icon)
        val titleView = view.findViewById<TextView>(R.id.title)
        val messageView = view.findViewById<TextView>(R.id.message)

        // The branches cover indexes 0–4, matching getCount. An index outside that range would
        // keep the layout's default content.
        when (i) {
            0 ->  {
                iconView.setImageResource(R.drawable.upgrade_1)
                // The upgrade_title_1 string is used as a format pattern, and numberOfQuestions is
                // placed into it.
                titleView.text = String.format(view.context.getString(R.string.upgrade_title_1), numberOfQuestions)
                messageView.setText(R.string.upgrade_message_1)
            }
            1 -> {
                iconView.setImageResource(R.drawable.upgrade_2)
                titleView.setText(R.string.upgrade_title_2)
                messageView.setText(R.string.upgrade_message_2)
            }
            2 -> {
                iconView.setImageResource(R.drawable.upgrade_3)
                titleView.setText(R.string.upgrade_title_3)
                messageView.setText(R.string.upgrade_message_3)
            }
            3 -> {
                iconView.setImageResource(R.drawable.upgrade_4)
                titleView.setText(R.string.upgrade_title_4)
                messageView.setText(R.string.upgrade_message_4)
            }
            4 -> {
                iconView.setImageResource(R.drawable.upgrade_5)
                titleView.setText(R.string.upgrade_title_5)
                messageView.setText(R.string.upgrade_message_5)
            }
        }

        // Every page calls the same listener, whichever page is tapped.
        view.findViewById<View>(R.id.root).setOnClickListener {
            listener()
        }

        // The page is added at child index 0. It is returned as its own key for isViewFromObject.
        collection.addView(view, 0)
        return view
    }

    override fun destroyItem(collection: ViewGroup, i: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        // This must stay equal to the number of branches in instantiateItem.
        return 5
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

}
