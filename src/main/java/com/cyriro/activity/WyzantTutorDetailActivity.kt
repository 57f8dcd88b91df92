/*
 * Shows one tutor, read from the launching intent, through WyzantTutorDetailAdapter. The adapter
 * gets two callbacks: the first opens the tutor's profile through LinkOpener, and the second
 * starts the contact form for a result. When the form reports RESULT_OK, the list scrolls back to
 * the top and a confirmation snackbar appears. Any other result leaves the screen unchanged.
 */
package com.cyriro.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import com.commit451.addendum.design.setTextMaxLines
import com.commit451.addendum.parceler.getParcelerParcelableExtra
import com.commit451.addendum.parceler.putParcelerParcelableExtra
import com.cyriro.R
import com.cyriro.adapter.WyzantTutorDetailAdapter
import com.cyriro.model.WyzantTutor
import com.cyriro.util.LinkOpener

class WyzantTutorDetailActivity : BaseActivity() {

    /**
     * REQUEST_CONTACTED tags the contact form launch so onActivityResult can tell its result apart
     * from others.
     */
    companion object {

        //Request
        private const val REQUEST_CONTACTED = 1

        fun newIntent(context: Context, tutor: WyzantTutor): Intent {
            val intent = Intent(context, WyzantTutorDetailActivity::class.java)
            intent.putParcelerParcelableExtra("tutor_details", tutor)
            return intent
        }
    }

    lateinit var tutor: WyzantTutor
    lateinit var adapter: WyzantTutorDetailAdapter
    lateinit var webNavigator: LinkOpener
    @BindView(R.id.recyclerView) lateinit var recyclerView: RecyclerView
    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_wyzant_tutor_detail, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        // Throws if the "tutor_details" extra is missing, so the activity has to be started via
        // newIntent.
        tutor = intent.getParcelerParcelableExtra<WyzantTutor>("tutor_details")!!
        webNavigator = LinkOpener(this)

        toolbar.setTitle(R.string.profile)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = WyzantTutorDetailAdapter(
                tutor,
                { webNavigator.openTutorProfile(it) },
                { startActivityForResult(WyzantContactTutorActivity.newIntent(this@WyzantTutorDetailActivity, it), REQUEST_CONTACTED) })
        recyclerView.adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The contact form sets RESULT_OK only after a successful send. Leaving it with back gives
        // the default RESULT_CANCELED, so no snackbar appears.
        if (requestCode == REQUEST_CONTACTED && resultCode == Activity.RESULT_OK) {
            //Reset to the top
            recyclerView.layoutManager.scrollToPosition(0)
            val snackbar = Snackbar.make(root, R.string.tutor_message_sent, Snackbar.LENGTH_LONG)
            // Allows up to five lines so a longer confirmation isn't cut short.
            snackbar.setTextMaxLines(5)
            snackbar.show()
        }
    }
}
