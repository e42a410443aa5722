/*
 * Callback through which a host is asked to redraw the face.
 */
package app.watch.face.common.base;

/**
 * What hosts a face: it is told when the face needs to be drawn again.
 */
public interface WatchfaceHost {
    void onNeedToUpdate();
}
