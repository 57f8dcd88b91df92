/*
 * Binds a tutor detail header holder to eight views: the profile view, the name, the star rating,
 * the no-ratings text, the title, the location, the hourly rate and the subjects. The constructor
 * finds each by id under the source view and assigns the holder's field, failing at once if one is
 * missing or of another type. unbind clears the target reference first, so a second call sees null
 * and throws, and then nulls every field.
 */
package com.cyriro.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;
import com.cyriro.view.ProfileView;
import com.cyriro.view.WyzantLargeStarLayout;

public final class WyzantTutorDetailHeaderViewHolder_ViewBinding implements Unbinder {
  private WyzantTutorDetailHeaderViewHolder target;

  public WyzantTutorDetailHeaderViewHolder_ViewBinding(WyzantTutorDetailHeaderViewHolder target, View source) {
    this.target = target;

    target.profileView = Utils.findRequiredViewAsType(source, R.id.profileView, "field 'profileView'", ProfileView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    // The rating field must be the large star layout type here. A layout that puts a different
    // view type under this id fails the cast at bind time.
    target.wyzantStarRelativeLayout = Utils.findRequiredViewAsType(source, R.id.wyzantStarRelativeLayout, "field 'wyzantStarRelativeLayout'", WyzantLargeStarLayout.class);
    target.textNoRatings = Utils.findRequiredViewAsType(source, R.id.textNoRatings, "field 'textNoRatings'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.locationTextView, "field 'locationTextView'", TextView.class);
    target.hourlyRateTextView = Utils.findRequiredViewAsType(source, R.id.hourlyRateTextView, "field 'hourlyRateTextView'", TextView.class);
    target.textSubjects = Utils.findRequiredViewAsType(source, R.id.textSubjects, "field 'textSubjects'", TextView.class);
  }

  @Override
  public void unbind() {
    WyzantTutorDetailHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields assigned in the constructor are cleared. A new field bound above also needs
    // a matching null here, or the holder keeps that view after unbind.
    target.profileView = null;
    target.nameTextView = null;
    target.wyzantStarRelativeLayout = null;
    target.textNoRatings = null;
    target.titleTextView = null;
    target.locationTextView = null;
    target.hourlyRateTextView = null;
    target.textSubjects = null;
  }
}
