/*
 * Sets up Crashlytics crash reporting through Fabric when the application process is created, then
 * starts the service that listens for messages from the wearable.
 */
package com.rentefen.angrybirds;

import android.app.Application;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.rentefen.angrybirds.system.service.WearableMessageListenerService;

import io.fabric.sdk.android.Fabric;

public class AngryBirdsWatchFaceApplication extends Application {

  @Override
  public void onCreate () {
    super.onCreate();

    Fabric.with(this, new Crashlytics());

    startWearableMessageListener();
  }

  private void startWearableMessageListener () {
    startService(
        new Intent(this, WearableMessageListenerService.class));
  }
}
