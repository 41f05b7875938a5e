package veldaren;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import feature.font.FontSupport;
import feature.font.FontType;

/**
 * Keeps a combo box as wide as its widest item: the preferred width is recomputed from the items
 * and the font whenever {@link #updatePreferredSize()} or {@link #update()} is called.
 */
public class ComboSizeUpdater {

    /** Room for the arrow button and the borders next to the item text. */
    private static final int ARROW_ALLOWANCE = 28;

    private final JComboBox<?> combo;
    private FontSupport fontSupport;

    public ComboSizeUpdater(JComboBox<?> combo) {
        this.combo = combo;
        updatePreferredSize();
    }

    public ComboSizeUpdater(JComboBox<?> combo, FontType fontType) {
        this.combo = combo;
        setFontSupport(fontType == null ? null : FontSupport.forType(fontType));
    }

    /** The combo box being sized. */
    public JComboBox<?> getComponent() {
        return combo;
    }

    /** Takes the font from the support and resizes the combo to it. */
    public void setFontSupport(FontSupport support) {
        this.fontSupport = support;
        update();
    }

    /** Applies the current font of the font support, if any, and resizes. */
    public void update() {
        if (fontSupport != null) {
            Font font = fontSupport.getScaledFont();
            if (font != null && !font.equals(combo.getFont())) {
                combo.setFont(font);
            }
        }
        updatePreferredSize();
    }

    /** Sets the preferred width to that of the widest item as the renderer draws it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void updatePreferredSize() {
        combo.setPreferredSize(null);
        Dimension base = combo.getPreferredSize();
        int width = 0;
        ListCellRenderer renderer = combo.getRenderer();
        JList<Object> list = new JList<>();
        list.setFont(combo.getFont());
        FontMetrics fm = combo.getFontMetrics(combo.getFont());
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            int itemWidth;
            if (renderer != null) {
                Component c = renderer.getListCellRendererComponent(list, item, i, false, false);
                itemWidth = c.getPreferredSize().width;
            } else {
                itemWidth = fm.stringWidth(String.valueOf(item));
            }
            width = Math.max(width, itemWidth);
        }
        Dimension size = new Dimension(Math.max(base.width, width + ARROW_ALLOWANCE), base.height);
        combo.setPreferredSize(size);
        combo.setMinimumSize(size);
        combo.revalidate();
    }
}
