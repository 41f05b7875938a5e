package feature.bot.ui;

/**
 * The value the user gave so far for a slot, as text; empty when none was given.
 */
public class SlotContent {
    private final String value;

    public SlotContent(String value) {
        this.value = value == null ? "" : value;
    }

    public String getValue() {
        return value;
    }

    public boolean isEmpty() {
        return value.isEmpty();
    }
}
