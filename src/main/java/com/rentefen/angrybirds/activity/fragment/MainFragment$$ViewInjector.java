/*
 * Binds the view with id birds from the inflated layout into MainFragment's birds field, failing
 * if that view is missing. reset clears the reference when the views are released.
 */
package com.rentefen.angrybirds.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.rentefen.angrybirds.R;

public class MainFragment$$ViewInjector<T extends com.rentefen.angrybirds.activity.fragment.MainFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.birds, "field 'birds'");
    target.birds = finder.castView(view, R.id.birds, "field 'birds'");
  }

  @Override public void reset(T target) {
    target.birds = null;
  }
}
