package feature.bot.statemachine;

import jclient.User;

/**
 * The user a bot run is made for: the login name the requests go out under and the name the
 * bot shows.
 */
public class PatternMatch {
    private final String loginName;
    private final String displayName;
    /** For a match of the user's words on a command pattern: the command, its parameters and the query. */
    private String name;
    private java.util.Map<String, String> parameters = java.util.Collections.emptyMap();
    private String query;

    public PatternMatch(String loginName, String displayName) {
        this.loginName = loginName;
        this.displayName = displayName != null ? displayName : loginName;
    }

    /**
     * A match of the session user's words on a command pattern: the name of the command, the
     * parameters read from the words and the text to look a contract up by (null when the words
     * name none).
     */
    public PatternMatch(String name, java.util.Map<String, String> parameters, String query) {
        this(null, null);
        this.name = name;
        this.parameters = parameters == null ? java.util.Collections.emptyMap()
                : java.util.Collections.unmodifiableMap(new java.util.LinkedHashMap<>(parameters));
        this.query = query;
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

    /** The name of the matched command; null for a user. */
    public String getName() {
        return name;
    }

    /** The parameters read from the matched words, by name; empty when there are none. */
    public java.util.Map<String, String> getParameters() {
        return parameters;
    }

    /** The text of the matched words to look a contract up by; null when they name none. */
    public String getQuery() {
        return query;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
