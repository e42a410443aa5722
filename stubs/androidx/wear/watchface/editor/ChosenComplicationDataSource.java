// Stand-in for the wear watch-face library (not served): what the data source chooser returns
// for a slot.
package androidx.wear.watchface.editor;

import android.content.ComponentName;

/**
 * The data source chosen for a slot.
 */
public class ChosenComplicationDataSource {
    private final int complicationSlotId;
    /**
     * The session stub stores a flattened component name here, not the library's
     * ComplicationDataSourceInfo object.
     */
    private final Object dataSourceInfo;
    private final ComponentName dataSource;

    public ChosenComplicationDataSource(int complicationSlotId, Object dataSourceInfo, ComponentName dataSource) {
        this.complicationSlotId = complicationSlotId;
        this.dataSourceInfo = dataSourceInfo;
        this.dataSource = dataSource;
    }

    /** The slot id. */
    public int getComplicationSlotId() {
        return complicationSlotId;
    }

    /** Information about the data source, or null. */
    public Object getComplicationDataSourceInfo() {
        return dataSourceInfo;
    }

    /** The chosen data source's component. */
    public ComponentName getComponentName() {
        return dataSource;
    }
}
