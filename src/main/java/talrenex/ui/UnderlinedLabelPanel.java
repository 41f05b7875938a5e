/*
 * Lays out a caller-supplied component and an underlined text label side by side in one row.
 * setLabeledComponent replaces the component and gives the label a font derived from that
 * component's font. The label's bounds are cached in bounds, which only setLabeledComponent and
 * captureBounds update.
 */
package talrenex.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jutils.StringUtils;

import trader.common.ComponentUtils;

public class UnderlinedLabelPanel extends JPanel {
    /**
     * The label's vertical alignment is its font size divided by this; a 12-point font gives 0.48.
     */
    private static final float		FONT_SIZE_DIVISOR	= 25f;

    private final JPanel content = new JPanel();
    public final JLabel label = new JLabel();

    private Rectangle bounds;

    public Rectangle getBoundsCache() {
        return bounds;
    }

    public void captureBounds() {
        bounds = label.getBounds();
    }

    public UnderlinedLabelPanel() {
        this.setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        this.content.setLayout(new BoxLayout(this.content, BoxLayout.LINE_AXIS));
        this.content.setOpaque(false);
        this.add(this.content);
        this.add(this.label);
    }

    public void setLabeledComponent(Component e, String text) {
        this.label.setText(text);
        // Clears the previous component, so content only ever holds the latest one.
        this.content.removeAll();
        this.content.add(e);

        Font font0 = e.getFont();
        Font font = ComponentUtils.d(font0, -3);
        // Copying into a new map lets the underline attribute be added without changing the base
        // font's attributes.
        Map<TextAttribute, Object> map = new HashMap<TextAttribute, Object>(
                font.getAttributes());
        StringUtils[] flags = DrillDownLabelUI.getFlags();
        map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        Font font1 = font.deriveFont(map);
        this.label.setFont(font1);

        float f = font1.getSize() / FONT_SIZE_DIVISOR;
        this.label.setAlignmentY(f);
        this.bounds = this.label.getBounds();
        if (flags != null)
            StringUtils.d(StringUtils.ao());
    }
}
