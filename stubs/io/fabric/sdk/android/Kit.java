/*
 * Stand-in for the crash-reporting kit loader (see README): a kit that Fabric starts.
 */
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    protected abstract void onStart(Context context);
}
