/*
 * Ties a RelatedAppViewHolder to its icon image and name text views, found by id inside source,
 * and clears both fields on unbind.
 */
package com.cyriro.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class RelatedAppViewHolder_ViewBinding implements Unbinder {
  private RelatedAppViewHolder target;

  public RelatedAppViewHolder_ViewBinding(RelatedAppViewHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'textName'", TextView.class);
  }

  @Override
  public void unbind() {
    RelatedAppViewHolder target = this.target;
    // A repeat unbind throws here, since the first call has already cleared the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.textName = null;
  }
}
