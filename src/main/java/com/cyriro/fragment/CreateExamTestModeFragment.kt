/*
 * Shows the exam mode page of the setup wizard as two radio buttons. The buttons reflect the
 * stored exam mode in App's prefs, and checking one writes its mode back.
 */
package com.cyriro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import butterknife.BindView

import com.cyriro.App
import com.cyriro.R

class CreateExamTestModeFragment : BaseFragment() {

    companion object {
        @JvmField val factory = CreateExamTestModeFragment.Factory()
    }

    @BindView(R.id.buttonShowAsIGo) lateinit var buttonShowAsIGo: RadioButton
    @BindView(R.id.buttonShowAtTheEnd) lateinit var buttonShowAtTheEnd: RadioButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_exam_test_mode, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 0 shows feedback at the end, 1 shows it after each question
        when (App.instance.prefs.getExamMode()) {
            0 -> buttonShowAtTheEnd.isChecked = true
            1 -> buttonShowAsIGo.isChecked = true
        }

        // Listeners are attached after the initial check, so restoring the saved mode does not
        // write it back. An unchecked event writes nothing.
        buttonShowAtTheEnd.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) App.instance.prefs.setExamMode(0)
        }
        buttonShowAsIGo.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) App.instance.prefs.setExamMode(1)
        }
    }

    class Factory {
        /**
         * Arguments are set to an empty Bundle; this page reads nothing from them.
         */
        fun newInstance(): CreateExamTestModeFragment = CreateExamTestModeFragment().apply { arguments = Bundle() }
    }
}
