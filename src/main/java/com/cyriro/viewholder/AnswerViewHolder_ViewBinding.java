/*
 * Ties an AnswerViewHolder to its radio button and text views, found by id inside source; unbind
 * drops the holder and clears both fields, and may run only once.
 */
package com.cyriro.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.commit451.untriggered.UntriggeredRadioButton;
import com.cyriro.R;

public final class AnswerViewHolder_ViewBinding implements Unbinder {
  private AnswerViewHolder target;

  public AnswerViewHolder_ViewBinding(AnswerViewHolder target, View source) {
    this.target = target;

    // The radio button must be the library's UntriggeredRadioButton, or the lookup fails with an
    // error naming radioButton.
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radio_button, "field 'radioButton'", UntriggeredRadioButton.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    AnswerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioButton = null;
    target.textView = null;
  }
}
