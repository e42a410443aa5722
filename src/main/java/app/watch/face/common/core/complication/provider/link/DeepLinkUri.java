/*
 * Both public methods go through one private builder that fixes the scheme, authority, path and
 * the two leading query parameters. Every link therefore shares that prefix and differs only in
 * the values appended. Uri.Builder percent-encodes the query values, so ids and destinations may
 * contain characters that are special in a query.
 */
package app.watch.face.common.core.complication.provider.link;

import android.net.Uri;

/**
 * Builds the health app's deep links that the health complications open with ACTION_VIEW:
 * {@code shealth://s-health.com/deepLink?sc_id=<service id>&action=<destination>[&<key>=<value>]}.
 */
public final class DeepLinkUri {
    /** Scheme of the health app's deep links. */
    private static final String SCHEME = "shealth";
    /** Authority of the health app's deep links. */
    private static final String AUTHORITY = "s-health.com";
    /** Path of the health app's deep links. */
    private static final String PATH = "deepLink";
    /** Query parameter naming the service (tracker) to open, e.g. {@code tracker.sleep}. */
    private static final String PARAM_SERVICE_ID = "sc_id";
    /** Query parameter naming the screen of that service, e.g. {@code main}. */
    private static final String PARAM_ACTION = "action";
    /** The service's main screen, the destination of {@link #createWithParameter}. */
    private static final String ACTION_MAIN = "main";

    private DeepLinkUri() {
    }

    /** The deep link to screen {@code destination} of service {@code serviceId}. */
    public static Uri build(String serviceId, String destination) {
        return builder(serviceId, destination).build();
    }

    /** The deep link to the main screen of service {@code serviceId}, with one extra parameter. */
    public static Uri createWithParameter(String serviceId, String paramName, String paramValue) {
        // The extra parameter is appended after sc_id and action, so it is always the third query
        // parameter.
        return builder(serviceId, ACTION_MAIN).appendQueryParameter(paramName, paramValue).build();
    }

    private static Uri.Builder builder(String serviceId, String destination) {
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority(AUTHORITY)
                .appendPath(PATH)
                .appendQueryParameter(PARAM_SERVICE_ID, serviceId)
                .appendQueryParameter(PARAM_ACTION, destination);
    }
}
