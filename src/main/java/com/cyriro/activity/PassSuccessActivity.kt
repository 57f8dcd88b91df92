/*
 * Shows the screen that follows a passed exam. If the brand config lists no related apps, it only
 * swaps in a message; otherwise it fills a list of related apps, and tapping one opens its store
 * page. Tapping the root or the feedback control closes the screen; the feedback path first logs
 * analytics and starts the feedback helper, and every close goes through the overridden finish
 * with its fade-out.
 */
package com.cyriro.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.commit451.adapterlayout.AdapterLinearLayout
import com.commit451.aloy.AloyAdapter
import com.cyriro.App
import com.cyriro.R
import com.cyriro.importer.BrandConfigJson
import com.cyriro.util.FeedbackHelper
import com.cyriro.util.PlayStoreHelper
import com.cyriro.viewholder.RelatedAppViewHolder

class PassSuccessActivity : BaseActivity() {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, PassSuccessActivity::class.java)
        }
    }

    @BindView(R.id.text_message)
    lateinit var textMessage: TextView

    @BindView(R.id.list_other_apps)
    lateinit var listOtherApps: AdapterLinearLayout

    /**
     * Only assigned when the related-app list is non-empty; on the empty path it stays
     * uninitialized and must not be read.
     */
    lateinit var adapter: AloyAdapter<BrandConfigJson.RelatedApp, RelatedAppViewHolder>

    @OnClick
    fun onRootClicked() {
        finish()
    }

    @OnClick
    fun onHowYouDidClicked() {
        analytics.trackExitSurveyFeedback()
        // Feedback starts with this activity as context before the screen closes.
        FeedbackHelper.initialize(this)
        finish()
    }

    override fun inflateContent(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_pass_success, parent, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        val apps = App.instance.brandConfigHelper.topics
        // With no related apps the list gets no adapter at all and only the message text changes.
        if (apps.isEmpty()) {
            textMessage.setText(R.string.pass_success_no_related)
        } else {
            adapter = AloyAdapter<BrandConfigJson.RelatedApp, RelatedAppViewHolder>({ parent, _ ->
                val holder = RelatedAppViewHolder.create(parent)
                holder.itemView.setOnClickListener {
                    // The item is looked up when the click happens, from the holder's current
                    // position, so a recycled holder opens the app it is showing now; adapter is
                    // assigned before any row exists, so reading it here is valid.
                    val item = adapter.items[com.commit451.adapterlayout.AdapterLayout.getAdapterPosition(holder)]
                    val packageName = item.packageName
                    // Rows without a package name ignore taps; the analytics event is sent only
                    // when a name is also present.
                    if (packageName != null) {
                        item.name?.let { analytics.trackExitSurveyCrossSell(it) }
                        PlayStoreHelper.openPlayStore(this, packageName)
                    }
                }
                holder
            }, { viewHolder, _, item ->
                viewHolder.bind(item)
            })
            listOtherApps.setAdapter(adapter)
            adapter.set(apps)
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish() so the closing screen leaves with the fade_out animation.
        overridePendingTransition(R.anim.do_nothing, R.anim.fade_out)
    }
}
