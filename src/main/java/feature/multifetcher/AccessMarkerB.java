package feature.multifetcher;

import jutils.StringUtils;

/**
 * Marker array the multi-account fetch classes read before acting.
 */
final class AccessMarkerB {

    // Non-null, so the callers keep their normal branch.
    private static StringUtils[] markers = new StringUtils[5];

    private AccessMarkerB() {
    }

    static StringUtils[] getMarkers() {
        return markers;
    }

    static void setMarkers(StringUtils[] newMarkers) {
        markers = newMarkers;
    }
}
