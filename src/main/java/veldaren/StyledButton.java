/*
 * Paints its own fill and sets its text colour from Color values found under four client property
 * keys. The look and feel's content area, border and focus ring are switched off in the
 * constructor.
 */
package veldaren;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A flat button colored through client properties: CUSTOM_BACKGROUND_KEY and CUSTOM_FOCUS_KEY
 * (rollover or focus) for the fill, CUSTOM_FOREGROUND_KEY and CUSTOM_DISABLED_FOREGROUND_KEY for
 * the text.
 */
public class StyledButton extends JButton {

    public static final String BACKGROUND = "CUSTOM_BACKGROUND_KEY";
    public static final String FOCUS = "CUSTOM_FOCUS_KEY";
    public static final String FOREGROUND = "CUSTOM_FOREGROUND_KEY";
    public static final String DISABLED_FOREGROUND = "CUSTOM_DISABLED_FOREGROUND_KEY";

    public StyledButton() {
        this((Action) null);
    }

    public StyledButton(Action action) {
        super(action);
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setRolloverEnabled(true);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Rollover or focus picks the FOCUS colour. When that property is unset, the fill falls
        // back to BACKGROUND, and with neither set nothing is filled.
        Color fill = color(getModel().isRollover() || isFocusOwner() ? FOCUS : BACKGROUND);
        if (fill == null) {
            fill = color(BACKGROUND);
        }
        if (fill != null) {
            g.setColor(fill);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        Color text = color(isEnabled() ? FOREGROUND : DISABLED_FOREGROUND);
        // The foreground is set only when it differs, so repeated paints do not keep setting the
        // same colour.
        if (text != null && !text.equals(getForeground())) {
            setForeground(text);
        }
        super.paintComponent(g);
    }

    private Color color(String key) {
        Object value = getClientProperty(key);
        // A property that holds anything but a Color counts as unset.
        return value instanceof Color ? (Color) value : null;
    }
}
