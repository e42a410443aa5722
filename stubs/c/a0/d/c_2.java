// Stand-in for the wear watch-face library (not served): c.a0.d.c_2 is
// DefaultComplicationProviderPolicy: the system provider a slot starts with (-1 = none).
package c.a0.d;

/**
 * Default provider policy of a slot.
 */
public class c_2 {
    /** Nothing here asks a system provider for data, so the policy is not kept. */
    public c_2(int systemProvider) {
    }
}
