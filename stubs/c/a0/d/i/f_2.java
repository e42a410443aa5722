// Stand-in for the wear watch-face library (not served): c.a0.d.i.f_2 is
// NoDataComplicationData, the data of a slot that has nothing to show.
package c.a0.d.i;

/**
 * Empty complication data.
 */
public class f_2 extends a {
    public f_2() {
    }

    @Override
    public String toString() {
        return "NoData";
    }
}
