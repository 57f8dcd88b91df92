/*
 * Binds a tutor detail footer holder to its contact button and its profile-link text. Each view is
 * found by id under the source view, and a missing or mistyped view fails at once. unbind clears
 * both fields and the target, and throws on a second call.
 */
package com.cyriro.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class WyzantTutorDetailFooterViewHolder_ViewBinding implements Unbinder {
  private WyzantTutorDetailFooterViewHolder target;

  public WyzantTutorDetailFooterViewHolder_ViewBinding(WyzantTutorDetailFooterViewHolder target, View source) {
    this.target = target;

    target.contactButton = Utils.findRequiredViewAsType(source, R.id.contactButton, "field 'contactButton'", Button.class);
    target.viewProfileTextView = Utils.findRequiredViewAsType(source, R.id.viewProfileTextView, "field 'viewProfileTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    WyzantTutorDetailFooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactButton = null;
    target.viewProfileTextView = null;
  }
}
