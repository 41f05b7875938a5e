package feature.tape.navigation;

import jclient.ClientContext;

import jutils.StringUtils;

/**
 * Base of the tape navigators, which page through the ticks of one contract and can follow the
 * live tape. It also holds the flow switch the tape navigation code tests: non-null in the
 * primary flow, where the navigation takes its normal path.
 */
abstract class eventDescriptionFieldKey {
    private static final StringUtils[] PRIMARY = new StringUtils[0];

    static StringUtils[] currentGuards() {
        return ClientContext.isPrimaryFlow() ? PRIMARY : null;
    }

    /** Whether the navigator follows the live tape, so new ticks show up at the top. */
    abstract boolean isRealtimeSubscribed();

    /** Moves to the newest page of the tape. */
    abstract void navigateToTop();

    /** Queries the page shown now again, replacing its rows. */
    abstract void refreshData();
}
