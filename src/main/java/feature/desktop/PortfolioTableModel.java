package feature.desktop;

import java.awt.Color;

/**
 * The palette of the product info sidecar (see InfoPanel): its text and background colours, and
 * what the panel's action button does.
 */
public class PortfolioTableModel {

    /** Text of the message, the caption and the action button: white on the dark sidecar body. */
    public static final Color TEXT_COLOR = Color.WHITE;

    /** Body of the panel: the dark grey of the sidecar windows. */
    public static final Color BACKGROUND_COLOR = new Color(0x2B, 0x2B, 0x2B);

    private final Runnable action;

    /** A palette whose action button runs the task; a null task makes the button do nothing. */
    public PortfolioTableModel(Runnable action) {
        this.action = action;
    }

    /** Runs the task of the action button. */
    public void runAction() {
        if (action != null) {
            action.run();
        }
    }
}
