/*
 * Shows a grid of selectable images for the watch face configuration and sends the chosen one to
 * the wearable. The image names come from a string array resource. Tapping one saves it in
 * Preferences and sends it, together with the saved mode, as a data item at path /angrybirds over
 * a GoogleApiClient connected in onCreate. The grid is then redrawn so the selection overlay moves
 * to the new cell.
 */
package com.rentefen.angrybirds.activity.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.common.collect.Lists;
import com.rentefen.angrybirds.R;
import com.rentefen.angrybirds.activity.support.Navigator;
import com.rentefen.angrybirds.ui.BirdGridView;
import com.rentefen.common.storage.Preferences;

import java.util.List;
import java.util.Random;

public class MainFragment
    extends Fragment
    implements GoogleApiClient.ConnectionCallbacks {
  private static final String TAG = MainFragment.class.getSimpleName();
  /**
   * Shared by every call to randInt.
   */
  private static final Random _rand = new Random();

  /**
   * The host activity, cast in onAttach.
   */
  private Navigator _navigator;
  private GoogleApiClient _googleApiClient;

  @InjectView(R.id.birds)
  BirdGridView birds;

  /**
   * Resource names in the same order as grid positions, so a clicked position indexes straight
   * into this list.
   */
  private List<String> angrybirds = Lists.newArrayList();

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Connected once per fragment instance here and disconnected in onDestroy. syncToWearable
    // sends its data items through this client.
    _googleApiClient = new GoogleApiClient.Builder(getActivity())
      .addConnectionCallbacks(this)
      .addApi(Wearable.API)
    .build();
    _googleApiClient.connect();
  }

  @Override
  public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View viewRoot = inflater.inflate(R.layout.fragment_main, container, false);

    // This must run before birds is used below, because the generated injector is what assigns
    // that field.
    ButterKnife.inject(this, viewRoot);

    TypedArray ta = getResources().obtainTypedArray(R.array.angrybirds);
    for (int i=0; i< ta.length(); i++) {
      angrybirds.add(ta.getString(i));
    }
    // The array is recycled only after every string has been copied out, since it can't be read
    // afterwards.
    ta.recycle();

    // The layout id passed here is not used for cells, because the overridden getView inflates
    // btn_bird itself and never calls the superclass.
    birds.setAdapter(new AngryBirdsAdapter(getActivity(), R.layout.fragment_main, angrybirds));
    birds.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
    birds.setExpanded(true);
    birds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String resource = angrybirds.get(position);
        // The choice is saved first, so both syncToWearable and the redrawn cells read the new
        // value from Preferences.
        Preferences.setResource(getActivity().getApplicationContext(), resource);

        syncToWearable();

        if(birds.getAdapter() instanceof ArrayAdapter<?>) {
          ArrayAdapter adapter = (ArrayAdapter) birds.getAdapter();
          // Redrawing makes getView compare every cell against the newly saved resource again,
          // which moves the overlay.
          adapter.notifyDataSetChanged();
        }
      }
    });

    return viewRoot;
  }

  @Override
  public void onResume () {
    super.onResume();
  }

  @Override
  public void onDestroy () {
    _googleApiClient.disconnect();
    super.onDestroy();
  }

  @Override
  public void onAttach (Activity activity) {
    super.onAttach(activity);
    try {
      // The host must implement Navigator; otherwise the failed cast is rethrown with a clearer
      // message.
      _navigator = (Navigator) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement Navigator");
    }
  }

  @Override
  public void onDetach () {
    super.onDetach();
  }

  @Override
  public void onConnected (Bundle bundle) {
    Log.d(TAG, "Google Api Client connected");
  }

  @Override
  public void onConnectionSuspended (int i) {

  }

  private void syncToWearable () {
    Log.d(TAG, "syncToWearable called");

    // The current resource and mode are sent together under one fixed path, so each put replaces
    // the data item the wearable sees at /angrybirds.
    PutDataMapRequest request = PutDataMapRequest.create("/angrybirds");
    request.getDataMap().putString("resource", Preferences.getResource(getActivity().getApplicationContext()));
    request.getDataMap().putString("mode", Preferences.getMode(getActivity().getApplicationContext()));

    PendingResult<DataApi.DataItemResult> pendingResult =
        Wearable.DataApi.putDataItem( _googleApiClient, request.asPutDataRequest() );

    // The result is only logged; nothing reacts to a failed put.
    pendingResult.setResultCallback( new ResultCallback<DataApi.DataItemResult>() {
      @Override
      public void onResult (DataApi.DataItemResult dataItemResult) {
        Log.d(TAG, dataItemResult.toString());
      }
    } );
  }

  private class AngryBirdsAdapter extends ArrayAdapter<String> {

    public AngryBirdsAdapter (Context context, int resource, List<String> objects) {
      super(context, resource, objects);
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
      ViewHolder holder;

      // A new cell stores its looked-up ImageViews in a tag, so a recycled cell reuses them
      // instead of calling findViewById again.
      if (convertView == null) {
        final LayoutInflater inflater = getLayoutInflater();
        convertView = inflater.inflate(R.layout.btn_bird, parent, false);

        holder = new ViewHolder();
        holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
        holder.overlay = (ImageView) convertView.findViewById(R.id.overlay);

        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      // The selection is checked on every bind because cells are recycled, so the overlay has to
      // be set explicitly to either visible or gone.
      boolean isSelected = getItem(position).equals(Preferences.getResource(getActivity().getApplicationContext()));
      holder.overlay.setVisibility(isSelected ? View.VISIBLE : View.GONE);
      // The drawable is found by name at runtime, so entry n maps to btn_n in this package. A
      // missing name gives id 0, and getDrawable then throws.
      holder.thumbnail.setImageDrawable(getResources().getDrawable(
          getResources().getIdentifier(String.format("btn_%s", getItem(position)), "drawable", getActivity().getPackageName())
      ));

      return convertView;
    }

    private LayoutInflater getLayoutInflater() {
      return (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private class ViewHolder {
      ImageView overlay;
      ImageView thumbnail;
    }
  }

  /**
   * Returns a value in [min, max] inclusive. For example, min 1 and max 3 give nextInt(3), which
   * is 0..2, plus 1, so 1..3. If max is below min, the bound passed to nextInt is not positive and
   * it throws.
   */
  public static int randInt(int min, int max) {
    return _rand.nextInt((max - min) + 1) + min;
  }
}
