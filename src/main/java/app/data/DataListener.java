package app.data;

/**
 * Receives the changes of the keys it was added for on a provider (see DataProvider.addListener).
 */
public interface DataListener {
    /** Called on the main thread; event holds every key that changed, value the new value. */
    void onDataChanged(DataEvent event, DataValue value);
}
