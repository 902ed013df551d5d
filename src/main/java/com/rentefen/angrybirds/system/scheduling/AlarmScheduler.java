/*
 * Registers, cancels and detects a repeating broadcast alarm that targets a given receiver class.
 * All three methods rebuild the same explicit Intent with request code 0, so they address the same
 * PendingIntent, and schedule does nothing when that PendingIntent already exists.
 */
package com.rentefen.angrybirds.system.scheduling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler {
    /**
     * Five seconds in milliseconds, used both as the trigger time on the elapsed-realtime clock
     * and as the repeat period.
     */
    public static final int INTERVAL = 5 * 1000;
    public static final String TAG = AlarmScheduler.class.getSimpleName();

    public static void schedule(Context context, Class<?> receiver) {
        if(!isPreviouslyScheduled(context, receiver)) {
            Intent intent = new Intent(context, receiver);

            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // ELAPSED_REALTIME does not wake the device, and the inexact repeat lets the system
            // shift delivery.
            alarmManager.setInexactRepeating(
                    AlarmManager.ELAPSED_REALTIME,
                    INTERVAL,
                    INTERVAL,
                    pi);
        }

    }

    public static void unschedule(Context context, Class<?> receiver) {

        Intent intent = new Intent(context, receiver);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmManager.cancel(pi);
        // Cancelling the PendingIntent as well makes later FLAG_NO_CREATE lookups return null, so
        // isPreviouslyScheduled reports false and schedule can register again.
        pi.cancel();

    }

    public static boolean isPreviouslyScheduled(Context context, Class<?> receiver) {
        Intent intent = new Intent(context, receiver);

        // FLAG_NO_CREATE returns an existing matching PendingIntent or null and never creates one.
        return (PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null);
    }
}
