// Stand-in for the wear watch-face library (not served): the data of a slot that has nothing to
// show.
package androidx.wear.watchface.complications.data;

/**
 * Empty complication data.
 */
public class NoDataComplicationData extends ComplicationData {
    public NoDataComplicationData() {
    }

    @Override
    public String toString() {
        return "NoData";
    }
}
