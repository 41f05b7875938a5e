package veldaren;

import java.awt.Color;
import java.awt.Component;

/**
 * A foreground and background color that renderers fill in and callers apply to a component; a
 * null color means "leave as is".
 */
public class ColorPair {

    private Color foreground;
    private Color background;

    public ColorPair(Color foreground, Color background) {
        this.foreground = foreground;
        this.background = background;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    /** Sets both colors at once. */
    public void set(Color foreground, Color background) {
        this.foreground = foreground;
        this.background = background;
    }

    /** Clears both colors. */
    public void reset() {
        foreground = null;
        background = null;
    }

    /** Gives the component the colors that are set. */
    public void apply(Component component) {
        if (component == null) {
            return;
        }
        if (foreground != null) {
            component.setForeground(foreground);
        }
        if (background != null) {
            component.setBackground(background);
        }
    }
}
