package feature.tape.navigation;

import jclient.ClientContext;

import jutils.StringUtils;

/**
 * Holds the flow switch the tape navigation code tests: non-null in the primary flow, where the
 * navigation takes its normal path.
 */
class eventDescriptionFieldKey {
    private static final StringUtils[] PRIMARY = new StringUtils[0];

    static StringUtils[] currentGuards() {
        return ClientContext.isPrimaryFlow() ? PRIMARY : null;
    }
}
