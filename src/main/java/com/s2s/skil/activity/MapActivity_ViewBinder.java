/*
 * Creates the binding that fills a MapActivity's rating bar from the given source and later clears
 * it on unbind.
 */
package com.s2s.skil.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MapActivity_ViewBinder implements ViewBinder<MapActivity> {
  @Override public Unbinder bind(Finder finder, MapActivity target, Object source) {
    return new MapActivity_ViewBinding<>(target, finder, source);
  }
}
