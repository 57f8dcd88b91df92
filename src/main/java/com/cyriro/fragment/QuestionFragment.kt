/*
 * Shows one quiz question with its text, an optional passage, the shuffled answer list, the
 * correct answers and an explanation panel. The Question object does not travel in the Bundle.
 * newInstance stores it in App.instance's extra store under a key built from its serial,
 * isValidArguments pops it out, and onSaveInstanceState puts it back so a recreated fragment can
 * pop it again. The current Mode chooses which adapter drives the answer list, and each adapter's
 * selection callback goes to the Listener resolved in onAttach. Any question, passage or
 * explanation text that contains an HTML table is rendered in a MathView, and other text goes to a
 * TextView.
 */
package com.cyriro.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.bumptech.glide.Glide
import com.commit451.adapterlayout.AdapterLinearLayout
import com.cyriro.App
import com.cyriro.R
import com.cyriro.activity.ImageViewerActivity
import com.cyriro.adapter.AnswerChoiceAdapter
import com.cyriro.adapter.AnswerResultAdapter
import com.cyriro.adapter.AnswerSelectAdapter
import com.cyriro.adapter.CorrectAnswerAdapter
import com.cyriro.extensions.isMcrQuestion
import com.cyriro.model2.Question
import com.cyriro.util.HtmlUtils
import com.cyriro.util.QuestionValidator
import io.github.kexanie.library.MathView
import java.io.File
import java.util.ArrayList
import java.util.Random

class QuestionFragment : BaseFragment() {

    companion object {
        private const val ARG_QUESTION_SERIAL = "QuestionFragment.question_serial"
        private const val ARG_MODE = "mode"
        private const val ARG_SEED = "seed"

        /**
         * Only the serial, mode and seed go into the arguments. The Question itself goes into the
         * app-wide extra map and must still be there when isValidArguments runs.
         */
        fun newInstance(question: Question, mode: Mode, seed: Long): QuestionFragment {
            return QuestionFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_QUESTION_SERIAL, question.serial)
                    App.instance.putExtra(buildSerialKey(question.serial), question)
                    putSerializable(ARG_MODE, mode)
                    putSerializable(ARG_SEED, seed)
                }
            }
        }

        /**
         * The key is the argument name followed by the serial, so serial "Q7" gives
         * "QuestionFragment.question_serialQ7" and questions with different serials never collide.
         */
        private fun buildSerialKey(serial: String): String {
            return ARG_QUESTION_SERIAL + serial
        }
    }

    @BindView(R.id.list_answer_choices) internal lateinit var listAnswers: RecyclerView
    @BindView(R.id.list_answer_correct) internal lateinit var listCorrectAnswers: AdapterLinearLayout
    @BindView(R.id.root_explanation) internal lateinit var rootExplanation: ViewGroup
    @BindView(R.id.text_explain_text) internal lateinit var textExplain: TextView
    @BindView(R.id.image_explain_image) internal lateinit var imageExplain: ImageView
    @BindView(R.id.webview_explanation) internal lateinit var webViewExplanation: MathView
    @BindView(R.id.image_question_image) internal lateinit var imageQuestion: ImageView
    @BindView(R.id.webview_question) internal lateinit var webViewQuestion: MathView
    @BindView(R.id.text_question_text) internal lateinit var textQuestion: TextView
    @BindView(R.id.image_passage) internal lateinit var imagePassage: ImageView
    @BindView(R.id.webview_passage) internal lateinit var webViewPassage: MathView
    @BindView(R.id.button_detail) internal lateinit var buttonDetails: TextView
    @BindView(R.id.text_passage_text) internal lateinit var textPassage: TextView

    /**
     * Set once in isValidArguments and shared by every adapter that setMode builds, so switching
     * mode keeps the same answer order.
     */
    internal lateinit var answers: List<String>

    val isExplanationVisible: Boolean
        get() = explanationVisible

    /**
     * Starts false, so the explanation is hidden until toggleExplanation first finds content to
     * show.
     */
    private var explanationVisible = false

    enum class Mode {
        IS_COMPLETE,
        SHOW_AS_I_GO,
        NORMAL
    }

    /**
     * Callbacks to the parent fragment or hosting context
     */
    interface Listener {

        fun getAnswers(q: Question): Set<String>

        fun onAnswersChanged(answers: Set<String>)

    }

    private lateinit var mode: Mode
    internal lateinit var adapterCorrectAnswers: CorrectAnswerAdapter
    internal lateinit var adapterAnswers: RecyclerView.Adapter<*>
    lateinit var question: Question
    internal lateinit var listener: QuestionFragment.Listener
    /**
     * Relative image paths from the question are resolved against the activity's files directory,
     * and baseActivity is read only when the first image is loaded or opened.
     */
    private val imageFilesRootDir by lazy { baseActivity.filesDir }

    /**
     * True means the passage is hidden and the button offers "Show Details". It starts true, so
     * the passage begins collapsed.
     */
    private var detailsHidden = true

    /**
     * A parent fragment that implements Listener takes priority over the context. This must
     * succeed before setMode runs, because setMode calls listener.getAnswers.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        listener = when {
            parentFragment is Listener -> parentFragment as Listener
            this.context is Listener -> this.context as Listener
            else -> throw IllegalStateException("${this::class.java.simpleName} must be attached " +
                    "to a parent that implements the class passed in onAttach")
        }
    }

    /**
     * The question is popped, so a second lookup with the same serial finds nothing unless
     * onSaveInstanceState stored it again. Returns false when it is gone. Otherwise it sets the
     * question, the mode and the shuffled answers.
     */
    override fun isValidArguments(bundle: Bundle?): Boolean {
        // Get the question
        val serial = arguments!!.getString(ARG_QUESTION_SERIAL)!!
        val q = App.instance.popExtra(buildSerialKey(serial)) as Question?
        mode = arguments?.getSerializable(ARG_MODE) as Mode
        if (q == null) {
            return false
        }
        question = q
        if (bundle != null) {
            // A saved mode overrides the one in the arguments, because setMode may have changed it
            // after the fragment was created.
            mode = bundle.getSerializable(ARG_MODE) as Mode
        }

        // Get answers and shuffle them
        val seed = arguments!!.getLong(ARG_SEED)
        // Seeding Random from the arguments makes the shuffle repeat. The same seed gives the same
        // answer order after the fragment is recreated.
        answers = QuestionValidator.shuffleAnswers(q, Random(seed))
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_question, container, false)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Disable change animations
        (listAnswers.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Setup question
        val layoutManager = LinearLayoutManager(activity)
        listAnswers.layoutManager = layoutManager
        listAnswers.isNestedScrollingEnabled = false
        // Needs the listener from onAttach, the answers from isValidArguments and the bound list
        // view, so it can only run here or later.
        setMode(mode)

        // Setup correct answer
        val correctAnswer = ArrayList<String>()
        // A question with a non-empty answers list shows all of those answers. Otherwise the
        // single answer field is used, so the adapter always gets at least one entry.
        if (question.answers.isEmpty()) {
            correctAnswer.add(question.answer)
        } else {
            correctAnswer.addAll(question.answers)
        }
        adapterCorrectAnswers = CorrectAnswerAdapter(correctAnswer)
        listCorrectAnswers.adapter = adapterCorrectAnswers

        // Setup explanation
        rootExplanation.visibility = View.GONE

        // updateDetailsButton and updatePassage both read detailsHidden, which starts true, so the
        // first layout shows the passage collapsed.
        updateQuestionText()
        updateDetailsButton()
        updatePassage()
    }

    @OnClick(R.id.button_detail)
    fun onShowDetailsClicked() {
        // Both updates run again after the flip so that the passage visibility and the button
        // label stay in step.
        detailsHidden = !detailsHidden

        // Update status for image and webview
        updatePassage()
        updateDetailsButton()
    }

    @OnClick(R.id.image_question_image)
    fun onImageClicked() {
        openImage(question.questionImage)
    }

    @OnClick(R.id.image_passage)
    fun onPassageImageClicked() {
        openImage(question.passageImage)
    }

    @OnClick(R.id.image_explain_image)
    fun onExplanationImageClicked() {
        openImage(question.explanationImage)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This re-stores the question that isValidArguments popped, under the same key, so the
        // recreated fragment can find it.
        App.instance.putExtra(buildSerialKey(question.serial), question)
        // The current mode is saved, not the one from the arguments, so a mode set through setMode
        // survives recreation.
        outState.putSerializable(ARG_MODE, mode)
    }

    /**
     * Each call builds a new adapter from the listener's current selection. NORMAL always uses
     * AnswerChoiceAdapter. SHOW_AS_I_GO uses AnswerChoiceAdapter for isMcrQuestion questions and
     * AnswerSelectAdapter for the rest. IS_COMPLETE uses AnswerResultAdapter, which gets no
     * callback, so selections are not reported in that mode.
     */
    fun setMode(mode: Mode) {
        this.mode = mode
        val selectedAnswers = listener.getAnswers(question)
        when (mode) {
            Mode.NORMAL           -> adapterAnswers = AnswerChoiceAdapter(question, answers, selectedAnswers) {
                                        notifyAnswersChanged(it)
                                    }
            Mode.SHOW_AS_I_GO     -> if (question.isMcrQuestion) {
                                        adapterAnswers = AnswerChoiceAdapter(question, answers, selectedAnswers) {
                                            notifyAnswersChanged(it)
                                        }
                                    } else {
                                        adapterAnswers = AnswerSelectAdapter(question, answers, selectedAnswers) {
                                            notifyAnswersChanged(it)
                                        }
                                    }
            Mode.IS_COMPLETE      -> adapterAnswers = AnswerResultAdapter(question, answers, selectedAnswers)
            else                  -> throw IllegalStateException("I don't know this mode")
        }
        // Assigning the adapter replaces the old one and rebinds every row with the new selection.
        listAnswers.adapter = adapterAnswers
    }

    fun toggleExplanation() {
        // For example, a false flag with content present becomes true, and a true flag always
        // becomes false whatever the content.
        explanationVisible = !explanationVisible && QuestionValidator.hasDisplayContent(question, App.instance.brandConfigHelper)
        // Each call flips the flag, which becomes true only when there is content to display;
        // then the explanation panel opens. Otherwise everything is hidden and the answer list
        // comes back. The answers and the explanation never show together.
        if (explanationVisible) {
            rootExplanation.visibility = View.VISIBLE
            if (QuestionValidator.hasDisplayText(question, App.instance.brandConfigHelper)) {
                // The non-null assertion relies on hasDisplayText having just returned true for
                // the same question and config.
                val text = QuestionValidator.getDisplayText(question, App.instance.brandConfigHelper)!!
                if (HtmlUtils.containsTable(text)) {
                    val htmlToRender = HtmlUtils.wrapHtml(text, "#767676")
                    webViewExplanation.visibility = View.VISIBLE
                    webViewExplanation.text = htmlToRender
                    // A transparent background lets the layout behind show through the web view,
                    // so it matches the plain-text case.
                    webViewExplanation.setBackgroundColor(Color.TRANSPARENT)
                    textExplain.visibility = View.GONE
                } else {
                    textExplain.visibility = View.VISIBLE
                    textExplain.text = HtmlUtils.fromHtml(text)
                    webViewExplanation.visibility = View.GONE
                }
            } else {
                webViewExplanation.visibility = View.GONE
                textExplain.visibility = View.GONE
            }
            // When the question has no explanation image path, loadImage hides the image view
            // instead of keeping an old image.
            loadImage(imageExplain, question.explanationImage)
            listAnswers.visibility = View.GONE
        } else {
            rootExplanation.visibility = View.GONE
            textExplain.visibility = View.GONE
            imageExplain.visibility = View.GONE
            webViewExplanation.visibility = View.GONE
            listAnswers.visibility = View.VISIBLE
        }
    }

    /**
     * Exactly one of the web view and the text view ends up visible. Tables go to the MathView and
     * all other HTML is parsed into the TextView.
     */
    private fun updateQuestionText() {
        val text = question.question
        if (HtmlUtils.containsTable(text)) {
            val htmlToRender = HtmlUtils.wrapHtml(text, "#475964")
            webViewQuestion.visibility = View.VISIBLE
            webViewQuestion.text = htmlToRender
            webViewQuestion.setBackgroundColor(Color.TRANSPARENT)
            textQuestion.visibility = View.GONE
        } else {
            textQuestion.visibility = View.VISIBLE
            textQuestion.text = HtmlUtils.fromHtml(text)
            webViewQuestion.visibility = View.GONE
        }
        loadImage(imageQuestion, question.questionImage)
    }

    private fun updateDetailsButton() {
        // The details button appears only when the question has extra content. Its label follows
        // detailsHidden regardless.
        if (QuestionValidator.hasPassageContent(question)) {
            buttonDetails.visibility = View.VISIBLE
        } else {
            buttonDetails.visibility = View.GONE
        }
        // The label is set on every call, even while the button is hidden, so it is already
        // correct if the button later appears.
        buttonDetails.text = if (detailsHidden) "Show Details" else "Hide Details"
    }

    /**
     * The passage, including its image, shows only when there is passage text and details are not
     * hidden. A passage image without passage text is never shown here.
     */
    private fun updatePassage() {
        if (QuestionValidator.hasPassageText(question)) {
            val text = question.passage!!
            if (HtmlUtils.containsTable(text)) {
                val htmlToRender = HtmlUtils.wrapHtml(text, "#475964")
                // The passage is visible only when detailsHidden is false.
                webViewPassage.visibility = if (detailsHidden) View.GONE else View.VISIBLE
                webViewPassage.text = htmlToRender
                webViewPassage.setBackgroundColor(Color.TRANSPARENT)
                textPassage.visibility = View.GONE
            } else {
                textPassage.visibility = if (detailsHidden) View.GONE else View.VISIBLE
                textPassage.text = HtmlUtils.fromHtml(text)
                webViewPassage.visibility = View.GONE
            }
            // While collapsed, the image is hidden without loading. Expanding loads it through
            // loadImage, which also hides it when the path is null.
            if (detailsHidden) {
                imagePassage.visibility = View.GONE
            } else {
                loadImage(imagePassage, question.passageImage)
            }
        } else {
            textPassage.visibility = View.GONE
            webViewPassage.visibility = View.GONE
            imagePassage.visibility = View.GONE
        }
    }

    /**
     * Given a image relative path, show the full size image.
     */
    private fun openImage(relativePath: String?) {
        // A null path shows a toast instead of opening the viewer, so clicks on an image view with
        // no image path do nothing beyond the message.
        if (relativePath != null) {
            startActivity(ImageViewerActivity.createIntent(baseActivity, relativePath))
        } else {
            baseActivity.toast("Image cannot be viewed")
        }
    }

    private fun loadImage(view: ImageView, relativePath: String?) {
        if (relativePath != null) {
            // The path is resolved under the files directory. Glide loads the image
            // asynchronously, while the view is made visible right away.
            val imageFile = File(imageFilesRootDir, relativePath)
            Glide.with(this).load(imageFile).into(view)
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * This is the single route from every adapter's selection callback to the listener, so each
     * change in the selected answers reaches the host.
     */
    private fun notifyAnswersChanged(answers: Set<String>) {
        listener.onAnswersChanged(answers)
    }

}
