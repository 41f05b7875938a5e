package feature.fyi2;

import java.util.Optional;

/**
 * The user's notification settings as the server reports them. A setting the server did not send
 * is empty, so callers pick their own default.
 */
public class FyiSettings {
    private final Boolean showBot;

    /** Settings with nothing reported. */
    public FyiSettings() {
        this(null);
    }

    /**
     * @param showBot whether the assistant may open on its own; null when not reported
     */
    public FyiSettings(Boolean showBot) {
        this.showBot = showBot;
    }

    /** Whether the assistant may open on its own; empty when the server did not say. */
    public Optional<Boolean> showBot() {
        return Optional.ofNullable(showBot);
    }

    @Override
    public String toString() {
        return "FyiSettings[showBot=" + showBot + "]";
    }
}
