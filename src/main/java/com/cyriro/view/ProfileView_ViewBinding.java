/*
 * Binds three views of ProfileView by id: an ImageView, a TextView and a plain View for color.
 * unbind() nulls all three. Each lookup throws when its id is missing under source, and also when
 * the type check fails for the first two.
 */
package com.cyriro.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class ProfileView_ViewBinding implements Unbinder {
  private ProfileView target;

  public ProfileView_ViewBinding(ProfileView target, View source) {
    this.target = target;

    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'profileImageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    // viewColor is fetched without a cast, so any view type with this id is accepted.
    target.viewColor = Utils.findRequiredView(source, R.id.color, "field 'viewColor'");
  }

  @Override
  public void unbind() {
    ProfileView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImageView = null;
    target.textView = null;
    target.viewColor = null;
  }
}
