package lannovio;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Colors of the book windows, from the look and feel; a color the look and feel does not define is
 * null, and the component keeps its own.
 */
public final class BookColors {

    /** The look and feel key of the background of the book's selector buttons. */
    public static final String SELECTOR_BACKGROUND = "BookSelector.background";

    private BookColors() {
    }

    /** The background of the selector buttons, or null when the look and feel sets none. */
    public static Color selectorBackground() {
        return UIManager.getColor(SELECTOR_BACKGROUND);
    }
}
