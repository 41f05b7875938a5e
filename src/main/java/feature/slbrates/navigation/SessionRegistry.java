package feature.slbrates.navigation;

import java.util.HashMap;
import java.util.Map;

import jutils.StringUtils;

/**
 * Hands out the query handler and the callback of a query session
 */
final class SessionRegistry {
    private final Map<Integer, SessionQueryHandler> handlers;
    final SlbRatesSessionData session;

    SessionRegistry(final SlbRatesSessionData session) {
        this.session = session;
        handlers = new HashMap<>();
    }

    /**
     * Only one handler is kept. A new session id clears the map, so handlers of older sessions are
     * dropped. The same id returns the same SessionQueryHandler.
     */
    public SessionQueryHandler getHandler(int sessionId) {
        final StringUtils[] preItems = SlbRatesNavigationModel.getSharedFlags();
        SessionQueryHandler h = handlers.get(sessionId);
        if (preItems != null) {
            if ((preItems != null) && (h != null)) {
                return h;
            }
            handlers.clear();
            h = new SessionQueryHandler(session);
            handlers.put(sessionId, h);
        }
        return h;
    }

    /**
     * A new callback on each call, bound to the given session id.
     */
    public SessionCallback createCallback(int sessionId) {
        return new SessionCallback(session, sessionId);
    }
}
