// Stand-in for the wear watch-face library (not served): c.a0.g.f0.b_2 is
// ChosenComplicationDataSource, what the provider chooser returns for a slot.
package c.a0.g.f0;

import android.content.ComponentName;

/**
 * The provider chosen for a slot.
 */
public class b_2 {
    private final int complicationId;
    private final Object providerInfo;
    private final ComponentName provider;

    public b_2(int complicationId, Object providerInfo, ComponentName provider) {
        this.complicationId = complicationId;
        this.providerInfo = providerInfo;
        this.provider = provider;
    }

    /** The slot id. */
    public int a() {
        return complicationId;
    }

    /** Information about the provider, or null. */
    public Object b() {
        return providerInfo;
    }

    /** The chosen provider's component. */
    public ComponentName c() {
        return provider;
    }
}
