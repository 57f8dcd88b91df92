/*
 * Shows a single onboarding page with a title and a body text. create picks the text for a page
 * index and stores it in the fragment's arguments bundle. onCreate reads both strings back from
 * the bundle. onViewCreated then writes them into the TextViews after the base class has bound
 * them. Because the text travels in the arguments, it is available again when the system recreates
 * the fragment.
 */
package com.cyriro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import com.cyriro.R

class OnboardingFragment : BaseFragment() {

    lateinit var title: String
    lateinit var body: String

    @BindView(R.id.textBody) lateinit var textBody: TextView
    @BindView(R.id.textTitle) lateinit var textTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both assertions throw if the arguments or either key are missing, so the fragment has to
        // be built through create or with the same two keys.
        title = arguments?.getString("title")!!
        body = arguments?.getString("body")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_on_boarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The super call binds textTitle and textBody first. Touching them before it would hit
        // uninitialized lateinit views.
        super.onViewCreated(view, savedInstanceState)

        textTitle.text = title
        textBody.text = body
    }

    companion object {

        /**
         * Creates an OnboardingFragment instance.
         */
        fun create(index: Int): OnboardingFragment {
            // build appropriate text
            lateinit var title: String
            lateinit var body: String
            // Indices 0 to 3 select the four pages. Any other index, for example 7 or -1, falls
            // back to the same text as page 0.
            when (index) {
                0 -> {
                    title = "Take Practice Exams"
                    body = "Know what to expect on exam day. Learn and understand the exam material as quickly as possible."
                }
                1 -> {
                    title = "Build Custom Exams"
                    body = "Personalize your study experience by creating custom practice exams. Flag troublesome questions to target your weakest subjects to receive additional study help."
                }
                2 -> {
                    title = "Track Your Progress"
                    body = "Monitor your scores and identify areas of improvement with highly visualized personal performance stats. Watch your cumulative and average scores soar the more practice exams you complete."
                }
                3 -> {
                    title = "Study for Free or Go Premium"
                    body = "Get started with the free version to gauge your readiness, then upgrade to the full version and unlock everything you need to be successful on exam day."
                }
                else -> {
                    title = "Take Practice Exams"
                    body = "Know what to expect on exam day. Learn and understand the exam material as quickly as possible."
                }
            }

            val fragment = OnboardingFragment()
            // These keys must match the ones read in onCreate.
            fragment.arguments = Bundle().apply {
                putString("title", title)
                putString("body", body)
            }
            return fragment
        }
    }
}
