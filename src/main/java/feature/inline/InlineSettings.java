package feature.inline;

/** How an inline row is shown: whether it has a title of its own above its children. */
public class InlineSettings {
    private final boolean showsTitle;

    public InlineSettings(boolean showsTitle) {
        this.showsTitle = showsTitle;
    }

    public boolean showsTitle() {
        return showsTitle;
    }
}
