/*
 * Binds a tutor list row holder to its profile view, name, star rating, title, location and
 * no-ratings text. Each view is found by id under the source view, and a missing or mistyped view
 * fails at once. unbind drops the target and nulls each field, and throws if called again.
 */
package com.cyriro.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;
import com.cyriro.view.ProfileView;
import com.cyriro.view.WyzantStarLayout;

public final class WyzantTutorViewHolder_ViewBinding implements Unbinder {
  private WyzantTutorViewHolder target;

  public WyzantTutorViewHolder_ViewBinding(WyzantTutorViewHolder target, View source) {
    this.target = target;

    // These ids differ from the field names they fill, unlike the detail header binding, where
    // they match. Renaming a layout id therefore needs the matching change here. The error text
    // names the field, not the id.
    target.profileView = Utils.findRequiredViewAsType(source, R.id.wyzantProfileView, "field 'profileView'", ProfileView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.textWyzantTutor, "field 'nameTextView'", TextView.class);
    // This row's rating field takes the smaller star layout type, while the detail header expects
    // the large one under its own id.
    target.wyzantStarRelativeLayout = Utils.findRequiredViewAsType(source, R.id.wyzantTutorRating, "field 'wyzantStarRelativeLayout'", WyzantStarLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.textTutorTitle, "field 'titleTextView'", TextView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.textLocation, "field 'locationTextView'", TextView.class);
    target.textNoRatings = Utils.findRequiredViewAsType(source, R.id.textNoRatings, "field 'textNoRatings'", TextView.class);
  }

  @Override
  public void unbind() {
    WyzantTutorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileView = null;
    target.nameTextView = null;
    target.wyzantStarRelativeLayout = null;
    target.titleTextView = null;
    target.locationTextView = null;
    target.textNoRatings = null;
  }
}
