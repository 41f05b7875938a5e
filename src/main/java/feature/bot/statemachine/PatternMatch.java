package feature.bot.statemachine;

import jclient.User;

/**
 * The user a bot run is made for: the login name the requests go out under and the name the
 * bot shows.
 */
public class PatternMatch {
    private final String loginName;
    private final String displayName;

    public PatternMatch(String loginName, String displayName) {
        this.loginName = loginName;
        this.displayName = displayName != null ? displayName : loginName;
    }

    /** The run's user for the session's login user; null when the session has none. */
    public static PatternMatch of(User user) {
        if (user == null || !user.hasName()) {
            return null;
        }
        return new PatternMatch(user.getUserName(), user.getName());
    }

    public String getLoginName() {
        return loginName;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
