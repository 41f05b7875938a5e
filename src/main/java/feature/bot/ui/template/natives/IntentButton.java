package feature.bot.ui.template.natives;

/**
 * A button that sends a bot intent when pressed: its title, the link carrying the intent's
 * command, and its style class.
 */
public class IntentButton {
    private String url;
    private String title;
    private String cssClass;

    public String getUrl() {
        return url;
    }

    public IntentButton setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public IntentButton setTitle(String title) {
        this.title = title;
        return this;
    }

    /** The style class; empty or null for the default look. */
    public String getCssClass() {
        return cssClass;
    }

    public IntentButton setCssClass(String cssClass) {
        this.cssClass = cssClass;
        return this;
    }

    @Override
    public String toString() {
        return title + " -> " + url;
    }
}
