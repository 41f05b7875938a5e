package jcolumn.style;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JComponent;

/**
 * The size a styled piece of text takes when drawn with a component's font.
 */
public final class DecorationMeasurer {

    private final int width;

    private DecorationMeasurer(int width) {
        this.width = width;
    }

    /**
     * Measures the decoration in the component's font, with the decoration's style applied and
     * made bold when asked; padding is added to the width.
     */
    public static DecorationMeasurer measure(StyleDecoration decoration, JComponent component, boolean bold, int padding) {
        Font font = decoration.getStyle().apply(component.getFont());
        if (bold) {
            font = font.deriveFont(font.getStyle() | Font.BOLD);
        }
        FontMetrics metrics = component.getFontMetrics(font);
        int textWidth = metrics.stringWidth(decoration.getText());
        return new DecorationMeasurer(textWidth + decoration.getStyle().getIndent() + padding);
    }

    public int getWidth() {
        return width;
    }
}
