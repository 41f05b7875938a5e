package feature.bot.statemachine;

import jclient.ClientContext;

/**
 * The user the bot currently talks to: the user of the last run started for one, else the
 * session's login user. Reset when the bot is destroyed.
 */
final class UserHandler {
    private static volatile PatternMatch current;

    private UserHandler() {
    }

    static void setCurrent(PatternMatch user) {
        current = user;
    }

    /** The current user; the session's login user when no run named one, null without a session. */
    static PatternMatch current() {
        PatternMatch user = current;
        if (user == null) {
            ClientContext session = ClientContext.getInstance();
            user = session != null ? PatternMatch.of(session.getUser()) : null;
        }
        return user;
    }

    /** Forgets the user of the last run. */
    static void reset() {
        current = null;
    }
}
