package scanner.sidecar;

/**
 * A stack of rows with a small gap between them, each row filling the width; for settings panels.
 */
public class VerticalLayout extends StackLayout {

    /** Gap between rows, in pixels. */
    private static final int ROW_GAP = 2;

    public VerticalLayout() {
        super(ROW_GAP);
    }
}
