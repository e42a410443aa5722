/*
 * Callback a complication gives its view through setTapAction; receives a Context.
 */
package app.complication.ui;

import android.content.Context;

public interface TapListener {
    void onTap(Context context);
}
