package app.ui.drawable;

import app.watch.face.common.base.WatchfaceHost;

/**
 * A host that only redraws: the config screen invalidates its WatchfaceView.
 */
public interface NeedToUpdateListener extends WatchfaceHost {
}
