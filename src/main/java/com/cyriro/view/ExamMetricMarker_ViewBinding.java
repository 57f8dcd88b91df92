/*
 * Binds the single TextView scoreTextView of ExamMetricMarker by id and nulls it on unbind(). The
 * lookup throws if the id is absent or the view is not a TextView.
 */
package com.cyriro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class ExamMetricMarker_ViewBinding implements Unbinder {
  private ExamMetricMarker target;

  public ExamMetricMarker_ViewBinding(ExamMetricMarker target, View source) {
    this.target = target;

    target.scoreTextView = Utils.findRequiredViewAsType(source, R.id.scoreTextView, "field 'scoreTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ExamMetricMarker target = this.target;
    // A repeated unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scoreTextView = null;
  }
}
