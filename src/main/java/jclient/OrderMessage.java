package jclient;

/**
 * A warning about an order that the user confirms before it goes out: the text, the warning bits
 * (the user may suppress later warnings sharing them), and the order preset that would avoid the
 * warning, by name and value, when there is one.
 */
public class OrderMessage {

    private final String text;
    private final int flags;
    private final boolean suppressible;
    private final String presetName;
    private final String presetValue;

    public OrderMessage( String text, int flags, boolean suppressible, String presetName, String presetValue) {
        this.text = text == null ? "" : text;
        this.flags = flags;
        this.suppressible = suppressible;
        this.presetName = presetName;
        this.presetValue = presetValue;
    }

    /** A warning without a preset; it may be suppressed when it carries warning bits. */
    public OrderMessage( String text, int flags) {
        this( text, flags, flags != 0, null, null);
    }

    public String getText() {
        return text;
    }

    /** The warning bits; 0 for a warning that cannot be told apart from others. */
    public int getFlags() {
        return flags;
    }

    /** Whether the user may choose not to see warnings of these bits again. */
    public boolean isSuppressible() {
        return suppressible;
    }

    /** The preset that avoids the warning; null when none. */
    public String getPresetName() {
        return presetName;
    }

    /** The value the preset is to be set to; null when none. */
    public String getPresetValue() {
        return presetValue;
    }

    @Override
    public String toString() {
        return text;
    }
}
