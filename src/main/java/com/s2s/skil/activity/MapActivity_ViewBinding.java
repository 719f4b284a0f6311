/*
 * Looks up the required ratingbar view in the source and assigns it to the activity's field;
 * unbind nulls that field and drops the held target.
 */
package com.s2s.skil.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.s2s.skil.R;
import com.s2s.skil.view.SimpleRatingBar;

public class MapActivity_ViewBinding<T extends MapActivity> implements Unbinder {
  protected T target;

  public MapActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ratingbar = finder.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", SimpleRatingBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ratingbar = null;

    // With the target cleared, a second unbind call throws at the check above.
    this.target = null;
  }
}
