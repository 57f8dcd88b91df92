/*
 * Connects QuestionFragment to its layout: the constructor looks up each view under source by
 * resource id, stores it in a field of the fragment, and attaches four debounced click listeners
 * that call fragment methods. unbind() undoes both steps. The four clickable views are also kept
 * in private fields here so that their listeners can be removed later. The constructor must run
 * before unbind(), and unbind() works only once.
 */
package com.cyriro.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.commit451.adapterlayout.AdapterLinearLayout;
import com.cyriro.R;

import io.github.kexanie.library.MathView;

public final class QuestionFragment_ViewBinding implements Unbinder {
  private QuestionFragment target;

  /**
   * Each of these four fields holds the uncast clickable view that the constructor found. They are
   * kept only so that unbind() can clear that view's listener.
   */
  private View viewShowDetails;

  private View viewPassageImage;

  private View viewQuestionImage;

  private View viewExplanationImage;

  public QuestionFragment_ViewBinding(final QuestionFragment target, View source) {
    this.target = target;

    View view;
    // If the id is not found under source or the view has the wrong type, the lookup throws, and
    // the description string names the field in the error. Binding therefore fails at once instead
    // of leaving a null field.
    target.textQuestion = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textQuestion'", TextView.class);
    target.webViewQuestion = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webViewQuestion'", MathView.class);
    // The lookup and the cast are separate steps so that the same raw view can be kept for
    // listener removal and also cast into imageQuestion. For this reason the description names
    // both the field and the method.
    view = Utils.findRequiredView(source, R.id.questionImageView, "field 'imageQuestion' and method 'onImageClicked'");
    target.imageQuestion = Utils.castView(view, R.id.questionImageView, "field 'imageQuestion'", ImageView.class);
    viewQuestionImage = view;
    // The anonymous listener captures the final target parameter, so the view refers to the
    // fragment until unbind() clears the listener. Debouncing drops clicks that come in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.showDetailsButton, "field 'buttonDetails' and method 'onShowDetailsClicked'");
    target.buttonDetails = Utils.castView(view, R.id.showDetailsButton, "field 'buttonDetails'", TextView.class);
    viewShowDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowDetailsClicked();
      }
    });
    target.textPassage = Utils.findRequiredViewAsType(source, R.id.passageTextView, "field 'textPassage'", TextView.class);
    target.webViewPassage = Utils.findRequiredViewAsType(source, R.id.passageWebView, "field 'webViewPassage'", MathView.class);
    view = Utils.findRequiredView(source, R.id.passageImageView, "field 'imagePassage' and method 'onPassageImageClicked'");
    target.imagePassage = Utils.castView(view, R.id.passageImageView, "field 'imagePassage'", ImageView.class);
    viewPassageImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPassageImageClicked();
      }
    });
    // These three views are bound with no listener, so unbind() only nulls their fields.
    target.listAnswers = Utils.findRequiredViewAsType(source, R.id.answersRecyclerView, "field 'listAnswers'", RecyclerView.class);
    target.rootExplanation = Utils.findRequiredViewAsType(source, R.id.root_explanation, "field 'rootExplanation'", ViewGroup.class);
    target.listCorrectAnswers = Utils.findRequiredViewAsType(source, R.id.list_correct_answers, "field 'listCorrectAnswers'", AdapterLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.explanationImageView, "field 'imageExplain' and method 'onExplanationImageClicked'");
    target.imageExplain = Utils.castView(view, R.id.explanationImageView, "field 'imageExplain'", ImageView.class);
    viewExplanationImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExplanationImageClicked();
      }
    });
    target.textExplain = Utils.findRequiredViewAsType(source, R.id.explanationTextView, "field 'textExplain'", TextView.class);
    target.webViewExplanation = Utils.findRequiredViewAsType(source, R.id.explanationWebView, "field 'webViewExplanation'", MathView.class);
  }

  @Override
  public void unbind() {
    QuestionFragment target = this.target;
    // A second unbind() call finds target null and throws, so every binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textQuestion = null;
    target.webViewQuestion = null;
    target.imageQuestion = null;
    target.buttonDetails = null;
    target.textPassage = null;
    target.webViewPassage = null;
    target.imagePassage = null;
    target.listAnswers = null;
    target.rootExplanation = null;
    target.listCorrectAnswers = null;
    target.imageExplain = null;
    target.textExplain = null;
    target.webViewExplanation = null;

    // Clearing the listeners removes the views' references to the anonymous listeners, and through
    // them to the fragment. After that, the views no longer keep the fragment alive.
    viewQuestionImage.setOnClickListener(null);
    viewQuestionImage = null;
    viewShowDetails.setOnClickListener(null);
    viewShowDetails = null;
    viewPassageImage.setOnClickListener(null);
    viewPassageImage = null;
    viewExplanationImage.setOnClickListener(null);
    viewExplanationImage = null;
  }
}
