// Stand-in for the wear watch-face library (not served): the editor session, whose
// listenableOpenComplicationDataSourceChooser(id) opens the watch's data source chooser for a
// slot. Here the chooser is the host: what it picks is set beforehand with choose(ComponentName).
package androidx.wear.watchface.editor;

import android.content.ComponentName;
import android.content.Context;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Editor session of the config screen.
 */
public class ListenableEditorSession {
    private static ComponentName chosen;

    /** Opens a session for the config screen of the given context. */
    public ListenableEditorSession(Context context) {
    }

    /**
     * Sets what the watch's chooser picks from now on: a data source component, or null when it
     * picks nothing.
     */
    public static void choose(ComponentName dataSource) {
        chosen = dataSource;
    }

    /**
     * Opens the chooser for a slot.
     *
     * @return a completed future whose value is the picked data source, or null when nothing was
     * picked
     */
    public ListenableFuture<ChosenComplicationDataSource> listenableOpenComplicationDataSourceChooser(int complicationSlotId) {
        // Completes at once with the component preset by choose, whereas the library's future
        // completes only after the user picks in the chooser.
        ComponentName dataSource = chosen;
        return Futures.immediateFuture(dataSource == null ? null
                : new ChosenComplicationDataSource(complicationSlotId, dataSource.flattenToShortString(), dataSource));
    }
}
