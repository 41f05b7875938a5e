package veldaren.plaf;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

/**
 * A titled border whose title is drawn in the font of the component it frames, so the title
 * follows the component when its font is scaled.
 */
public class FontTitledBorder extends TitledBorder implements trader.common.TitledBorder {
    private static final long serialVersionUID = 1L;
    /** Font set for the title; null to follow the component. */
    private java.awt.Font fixedFont;

    public FontTitledBorder(String title) {
        super(BorderFactory.createEtchedBorder(), title == null ? "" : title);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (fixedFont != null) {
            setTitleFont(fixedFont);
        } else if (c != null && c.getFont() != null) {
            setTitleFont(c.getFont());
        }
        super.paintBorder(c, g, x, y, width, height);
    }

    @Override
    public void setFont(java.awt.Font font) {
        fixedFont = font;
        setTitleFont(font);
    }
}
