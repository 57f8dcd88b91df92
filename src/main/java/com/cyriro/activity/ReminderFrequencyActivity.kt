/*
 * Lets the user pick a reminder frequency from a list and hands the choice back to the calling
 * activity as a result. createIntent stores the current frequency under the "reminder_frequency"
 * key, and setupContent reads it to build the adapter. The adapter's callback puts the chosen
 * frequency under the same key in a RESULT_OK intent before finishing.
 */
package com.cyriro.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.BindView

import com.cyriro.R
import com.cyriro.adapter.LightGreyDividerDecoration
import com.cyriro.adapter.ReminderFrequencyAdapter

class ReminderFrequencyActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context, currentFrequency: Int): Intent {
            val intent = Intent(context, ReminderFrequencyActivity::class.java)
            intent.putExtra("reminder_frequency", currentFrequency)
            return intent
        }
    }

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_reminder_frequency, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        toolbar.setTitle(R.string.reminder_frequency)
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // Falls back to 0 when the caller supplied no extra.
        val currentFrequency: Int = intent.getIntExtra("reminder_frequency", 0)

        // The list is looked up inside the root view rather than through a ButterKnife binding.
        val recyclerView = findViewById<ViewGroup>(R.id.root).findViewById<RecyclerView>(R.id.reminderFrequencyRecyclerView)
        // Picking a frequency returns it to the caller and closes the screen
        val adapter = ReminderFrequencyAdapter(currentFrequency) { frequency ->
            val intent = Intent()
            intent.putExtra("reminder_frequency", frequency)
            // Only picking a row sets RESULT_OK here, so closing through the toolbar icon returns
            // no frequency from this code.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.addItemDecoration(LightGreyDividerDecoration(this))
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setAdapter(adapter)
    }
}
