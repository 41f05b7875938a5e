package scanner.sidecar.vehicle;

import feature.font.FontType;

import java.awt.Cursor;
import java.awt.Insets;

import javax.swing.JButton;

import trader.common.Icons;

/**
 * Small borderless refresh button shown beside a sidecar row while the mouse is over the row.
 */
@SuppressWarnings("serial")
public class ToggleButton extends JButton {

    private FontType fontType;

    public ToggleButton() {
        super(Icons.REFRESH.getIcon());
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setFocusable(false);
        setMargin(new Insets(0, 0, 0, 0));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /** Uses the font of the given type and remembers it. */
    public void setFontType(FontType type) {
        fontType = type;
        if (type != null) {
            setFont(type.font());
        }
    }

    public void applyFont(FontType type) {
        setFontType(type);
    }

    /** Same as setFontType, under the name the search fields use. */
    public void applyFontType(FontType type) {
        setFontType(type);
    }

    public FontType getFontType() {
        return fontType;
    }
}
