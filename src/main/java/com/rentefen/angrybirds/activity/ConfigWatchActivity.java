/*
 * Watch configuration screen that shows the activity_watch_config layout and then binds its color
 * list view into _colorListView through ButterKnife.
 */
package com.rentefen.angrybirds.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentefen.angrybirds.R;

public class ConfigWatchActivity extends Activity
{
	@InjectView(R.id.lv_colors)
	protected WearableListView _colorListView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watch_config);

		// Must come after setContentView, because the lookup searches the inflated layout for
		// lv_colors.
		ButterKnife.inject(this);
	}
}
