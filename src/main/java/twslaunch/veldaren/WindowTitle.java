package twslaunch.veldaren;

/**
 * The title of a window before the application adds its own parts (such as the account) to it.
 */
public final class WindowTitle {

    private final String text;

    public WindowTitle(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WindowTitle && ((WindowTitle) o).text.equals(text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
