/*
 * Binds a tutor detail subject holder to its title and description texts by id under the source
 * view, failing if either is missing. unbind nulls both fields and the target, and a second call
 * throws.
 */
package com.cyriro.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class WyzantTutorDetailSubjectViewHolder_ViewBinding implements Unbinder {
  private WyzantTutorDetailSubjectViewHolder target;

  public WyzantTutorDetailSubjectViewHolder_ViewBinding(WyzantTutorDetailSubjectViewHolder target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    WyzantTutorDetailSubjectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.descriptionTextView = null;
  }
}
