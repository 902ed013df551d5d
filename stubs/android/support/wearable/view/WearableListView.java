/*
 * Stand-in for the wearable support library (see README): the watch's list view, inflated from
 * a layout.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WearableListView extends ListView {
    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
