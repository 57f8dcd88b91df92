/*
 * Ties a SubjectViewHolder to its percent, color, progress and subject views, each found by id
 * inside source; unbind drops the holder and clears all four fields, and a second unbind throws.
 */
package com.cyriro.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class SubjectViewHolder_ViewBinding implements Unbinder {
  private SubjectViewHolder target;

  public SubjectViewHolder_ViewBinding(SubjectViewHolder target, View source) {
    this.target = target;

    target.textPercent = Utils.findRequiredViewAsType(source, R.id.textPercent, "field 'textPercent'", TextView.class);
    // The color view only has to be a View; the three text lookups require TextViews under their
    // ids.
    target.viewColor = Utils.findRequiredViewAsType(source, R.id.viewColor, "field 'viewColor'", View.class);
    target.textProgress = Utils.findRequiredViewAsType(source, R.id.textProgress, "field 'textProgress'", TextView.class);
    target.textSubject = Utils.findRequiredViewAsType(source, R.id.textSubject, "field 'textSubject'", TextView.class);
  }

  @Override
  public void unbind() {
    SubjectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textPercent = null;
    target.viewColor = null;
    target.textProgress = null;
    target.textSubject = null;
  }
}
