package veldaren;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * A small gray label giving a hint next to a field.
 */
public class HintLabel extends JLabel {

    protected HintLabel(String text) {
        super(text);
        Color color = UIManager.getColor("Label.disabledForeground");
        setForeground(color != null ? color : Color.GRAY);
    }

    public static HintLabel create(String text) {
        return new HintLabel(text);
    }

    @Override
    public void setFont(Font font) {
        // one point smaller than the font of the form
        super.setFont(font == null ? null : font.deriveFont(Math.max(8f, font.getSize2D() - 1f)));
    }
}
