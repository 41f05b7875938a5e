package feature.configure.data_holders.layout;

import java.awt.Color;
import java.awt.Component;

/**
 * Lets the user pick a colour in the standard colour dialog, as the colour swatches of the
 * settings pages do.
 */
public final class ColorChooser {

    private ColorChooser() {
    }

    /**
     * Shows the colour dialog over the parent, starting from the initial colour; the chosen colour,
     * or null when the user cancelled.
     */
    public static Color choose(Component parent, Color initial) {
        return ColorSwatchPanel.chooseColor(parent, initial);
    }
}
