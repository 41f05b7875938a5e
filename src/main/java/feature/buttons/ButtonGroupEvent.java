package feature.buttons;

/**
 * Tells the settings pages that a button group's settings were added, removed or changed; carries
 * the group's title.
 */
public class ButtonGroupEvent {

    /** What happened to the group's settings. */
    public enum Type {
        ADDED,
        REMOVED,
        CHANGED
    }

    private final Type type;
    private final String title;

    public ButtonGroupEvent(Type type, String title) {
        this.type = type;
        this.title = title;
    }

    public Type getType() {
        return type;
    }

    /** The title of the group. */
    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return type + " " + title;
    }
}
