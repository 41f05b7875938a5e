package veldaren;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The arrow of a combo's button; it is drawn in the accent color while highlighted, e.g. while
 * the combo's field has the focus.
 */
public class ComboArrowIcon extends ArrowIconBase {

    private static final int DEFAULT_FONT_SIZE = 12;

    private boolean highlighted;

    public void highlight() {
        highlighted = true;
    }

    public void unhighlight() {
        highlighted = false;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    protected Color getArrowColor() {
        Color color = UIManager.getColor(highlighted ? "Component.accentColor" : "ComboBox.buttonArrowColor");
        if (color == null) {
            color = highlighted ? new Color(0x3C, 0x78, 0xC8) : Color.DARK_GRAY;
        }
        return color;
    }

    @Override
    protected int getArrowFontSize() {
        java.awt.Font font = UIManager.getFont("ComboBox.font");
        return font == null ? DEFAULT_FONT_SIZE : font.getSize();
    }
}
