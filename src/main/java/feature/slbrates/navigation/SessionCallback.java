package feature.slbrates.navigation;

import java.awt.Color;

import ralrolia.data.NamedColor;

import jutils.StringUtils;

/**
 * A callback object to be notified of results for a particular session
 */
// puts the session into a red state with the given message while the session is still current
final class SessionCallback {

    private final int sessionId;
    final SlbRatesSessionData session;

    public SessionCallback(final SlbRatesSessionData session, final int sessionId) {
        this.session = session;
        this.sessionId = sessionId;
    }

    /**
     * Results for a session id that is no longer current are dropped. Otherwise the session is set
     * to a red state carrying the message, and its results are cleared before listeners are told.
     */
    public void onResult(final String message) {
        final StringUtils[] preItems = SlbRatesNavigationModel.getSharedFlags();
        if (preItems != null) {
            if (SlbRatesSessionData.getSessionId(session) != sessionId) {
                return;
            }
            SlbRatesSessionData.setState(session, new NamedColor(message, Color.RED));
            SlbRatesSessionData.clearResultsOf(session);
        }
        session.notifyResultsUpdated();
    }
}
