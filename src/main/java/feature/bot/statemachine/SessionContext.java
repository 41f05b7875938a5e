package feature.bot.statemachine;

/**
 * The view settings of a run made for a session of a connected front end: besides the settings
 * of any run, the id of the session the replies go to.
 */
public class SessionContext extends SetTargetFromMaxPctButton {
    private final String sessionId;

    public SessionContext(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
