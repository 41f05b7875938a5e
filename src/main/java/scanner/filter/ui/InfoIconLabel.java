package scanner.filter.ui;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

import feature.font.FontType;

import trader.common.ContextKey;

/**
 * The small info icon shown beside a filter; its tooltip carries the filter's help text. The
 * icon comes from the image key; without a key the label stays empty.
 */
public class InfoIconLabel extends JLabel {

    private final ContextKey iconKey;

    public InfoIconLabel(ContextKey iconKey) {
        this.iconKey = iconKey;
        Icon icon = iconKey == null ? null : iconKey.getIcon();
        setIcon(icon);
        setOpaque(false);
    }

    public ContextKey getIconKey() {
        return iconKey;
    }

    /** Uses the font type's font, made larger or smaller by the given points (e.g. -2). */
    public void applyFont(FontType fontType, int sizeDelta) {
        setFont(scaledFont(fontType, sizeDelta));
    }

    static Font scaledFont(FontType fontType, int sizeDelta) {
        Font font = fontType.font();
        float size = Math.max(1f, font.getSize2D() + sizeDelta);
        return font.deriveFont(size);
    }
}
