/*
 * Ties a ReminderFrequencyViewHolder to its text view and check mark image, found by id inside
 * source; unbind drops the holder and clears both fields.
 */
package com.cyriro.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class ReminderFrequencyViewHolder_ViewBinding implements Unbinder {
  private ReminderFrequencyViewHolder target;

  public ReminderFrequencyViewHolder_ViewBinding(ReminderFrequencyViewHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    // Each lookup fails with an error naming its field when the id is missing or the view has
    // another type.
    target.checkMarkImageView = Utils.findRequiredViewAsType(source, R.id.checkMarkImageView, "field 'checkMarkImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReminderFrequencyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.checkMarkImageView = null;
  }
}
