/*
 * Hosts the configuration screen, whose layout supplies the container that navigateTo fills with a
 * fragment chosen by a string key.
 */
package com.rentefen.angrybirds.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.rentefen.angrybirds.R;
import com.rentefen.angrybirds.activity.fragment.MainFragment;
import com.rentefen.angrybirds.activity.support.Navigator;

public class ConfigurationActivity extends Activity implements Navigator {

  private static final String TAG = ConfigurationActivity.class.getSimpleName();

  @Override
  protected void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView( R.layout.activity_config );
    // A null key falls back to the default screen, which gives the empty container its first
    // fragment.
    navigateTo( null );
  }


  @Override
  public void navigateTo (String key) {

    Fragment fragment;
    FragmentTransaction transaction = getFragmentManager().beginTransaction();

    if(key == null) key = "Default";

    // Any key, including an unknown one, reaches the default branch and so resolves to
    // MainFragment.
    switch (key) {
      case "Default":
      default:
        fragment = new MainFragment();
        break;
    }

    transaction.replace( R.id.container, fragment );

    // The default screen is kept off the back stack, so pressing Back leaves the activity instead
    // of popping to an empty container.
    if(!key.equals("Default")) transaction.addToBackStack(key);

    transaction.commit();
  }

}
