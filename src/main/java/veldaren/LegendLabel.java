/*
 * A legend label whose text is drawn in the look's disabled-label colour, falling back to grey,
 * and whose every font is turned italic and made slightly smaller.
 */
package veldaren;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * A small italic label explaining a setting, shown under or beside it.
 */
public class LegendLabel extends JLabel {

    protected LegendLabel(String text) {
        super(text);
        Color color = UIManager.getColor("Label.disabledForeground");
        setForeground(color != null ? color : Color.GRAY);
    }

    public static LegendLabel create(String text) {
        return new LegendLabel(text);
    }

    @Override
    public void setFont(Font font) {
        // Any font set here, including the look's font installed while the label is built, becomes
        // italic and one point smaller, but never below 8: 12pt gives 11pt and 8.5pt gives 8pt.
        super.setFont(font == null ? null : font.deriveFont(Font.ITALIC, Math.max(8f, font.getSize2D() - 1f)));
    }
}
