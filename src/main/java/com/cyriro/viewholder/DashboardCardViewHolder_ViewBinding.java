/*
 * Ties a DashboardCardViewHolder to the action button, close button, text and title views of its
 * card, found by id inside source; unbind drops the holder and clears all four fields, and a
 * second unbind throws.
 */
package com.cyriro.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class DashboardCardViewHolder_ViewBinding implements Unbinder {
  private DashboardCardViewHolder target;

  public DashboardCardViewHolder_ViewBinding(DashboardCardViewHolder target, View source) {
    this.target = target;

    target.buttonCardAction = Utils.findRequiredViewAsType(source, R.id.button_card_action, "field 'buttonCardAction'", TextView.class);
    // The close button is looked up with no type, so any kind of view with this id is accepted;
    // only its presence is checked.
    target.buttonCloseCard = Utils.findRequiredView(source, R.id.button_close_card, "field 'buttonCloseCard'");
    target.textCardText = Utils.findRequiredViewAsType(source, R.id.text_card_text, "field 'textCardText'", TextView.class);
    target.textCardTitle = Utils.findRequiredViewAsType(source, R.id.text_card_title, "field 'textCardTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DashboardCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonCardAction = null;
    target.buttonCloseCard = null;
    target.textCardText = null;
    target.textCardTitle = null;
  }
}
