package twslaunch.jconnection;

/**
 * What the server said when it stopped a service: its code for the stop and the text shown to
 * the user.
 */
public final class RendererTooltipGenerator {

    private final int code;
    private final String text;

    public RendererTooltipGenerator(int code, String text) {
        this.code = code;
        this.text = text == null ? "" : text;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return code + ": " + text;
    }
}
