// Stand-in for the wear watch-face library (not served): the system data source a slot starts
// with (-1 = none).
package androidx.wear.watchface.complications;

/**
 * Default data source policy of a slot.
 */
public class DefaultComplicationDataSourcePolicy {
    /** Nothing here asks a system data source for data, so the policy is not kept. */
    public DefaultComplicationDataSourcePolicy(int systemDataSource) {
    }
}
