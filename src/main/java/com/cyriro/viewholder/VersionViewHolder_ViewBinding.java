/*
 * Connects a VersionViewHolder to its row's views. The constructor looks up the title text, the
 * description text and the check icon by id under the source view and stores each in the holder's
 * field. unbind nulls those fields and then the target, so the views can be released. It may run
 * only once; a second call throws.
 */
package com.cyriro.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class VersionViewHolder_ViewBinding implements Unbinder {
  private VersionViewHolder target;

  public VersionViewHolder_ViewBinding(VersionViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing under source or the view has
    // another type. The string only names the field in that error.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'textDescription'", TextView.class);
    target.iconChecked = Utils.findRequiredViewAsType(source, R.id.iconChecked, "field 'iconChecked'", ImageView.class);
  }

  @Override
  public void unbind() {
    VersionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textDescription = null;
    target.iconChecked = null;
  }
}
