package feature.optionseries;

import java.awt.Color;

import javax.swing.JLabel;

import jutils.ColorPalette;

/**
 * A label showing an expiry of the option series. An expiry that is no longer valid, e.g. one
 * that expired, is shown in the invalid colour.
 */
abstract class ExpiryLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    private boolean expiryValid = true;

    protected ExpiryLabel(String text) {
        super(text);
    }

    /** Marks the shown expiry as valid or not and recolours the text. */
    public void setValid(boolean valid) {
        if (expiryValid == valid) {
            return;
        }
        expiryValid = valid;
        setForeground(valid ? getValidForeground() : ColorPalette.INVALID_FOREGROUND);
        repaint();
    }

    /** Whether the shown expiry is valid. */
    public boolean isExpiryValid() {
        return expiryValid;
    }

    /** The text colour of a valid expiry. */
    protected abstract Color getValidForeground();
}
