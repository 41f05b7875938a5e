package feature.bot.ui;

/**
 * The field a bot message offers for a typed answer: its label, the value it holds now ("?" when
 * none) and an optional hint on what may be typed.
 */
public class ResponseOption {
    private final String label;
    private final String value;
    private final String hint;

    public ResponseOption(String label, String value) {
        this(label, value, null);
    }

    public ResponseOption(String label, String value, String hint) {
        this.label = label;
        this.value = value;
        this.hint = hint;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    /** The hint shown under the field; null when there is none. */
    public String getHint() {
        return hint;
    }

    @Override
    public String toString() {
        return label + ": " + value;
    }
}
