package feature.bot;

/**
 * The options of a bot message: whether the buttons offered under it can be picked.
 */
public class MessageOptions {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public MessageOptions setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
