/*
 * Gives ButterKnife its entry point for Feedback_Mentor_Activity: it creates the binding that
 * wires the views, and the returned Unbinder is what later clears them.
 */
package com.s2s.skil.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Feedback_Mentor_Activity_ViewBinder implements ViewBinder<Feedback_Mentor_Activity> {
  @Override public Unbinder bind(Finder finder, Feedback_Mentor_Activity target, Object source) {
    return new Feedback_Mentor_Activity_ViewBinding<>(target, finder, source);
  }
}
