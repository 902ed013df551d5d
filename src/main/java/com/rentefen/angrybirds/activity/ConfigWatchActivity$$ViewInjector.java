/*
 * Binds and unbinds the activity's list view: inject finds the required view with id lv_colors in
 * the source and casts it into the target's _colorListView field, and reset sets that field back
 * to null.
 */
package com.rentefen.angrybirds.activity;

import android.support.wearable.view.WearableListView;
import android.view.View;

import butterknife.ButterKnife;

import com.rentefen.angrybirds.R;

public class ConfigWatchActivity$$ViewInjector<T extends com.rentefen.angrybirds.activity.ConfigWatchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_colors, "field '_colorListView'");
    target._colorListView = finder.castView(view, R.id.lv_colors, "field '_colorListView'");
  }

  @Override public void reset(T target) {
    target._colorListView = null;
  }
}
