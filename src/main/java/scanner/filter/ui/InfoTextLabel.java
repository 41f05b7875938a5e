package scanner.filter.ui;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import feature.font.FontType;

import trader.common.ContextKey;

/**
 * A help text shown under a filter, e.g. a filter that only explains something, with the info
 * icon in front. The text may be HTML so it can span several lines; the icon stays at the top.
 */
public class InfoTextLabel extends JLabel {

    private final ContextKey iconKey;

    public InfoTextLabel(String text, ContextKey iconKey) {
        super(text == null ? "" : text);
        this.iconKey = iconKey;
        Icon icon = iconKey == null ? null : iconKey.getIcon();
        setIcon(icon);
        setVerticalTextPosition(SwingConstants.TOP);
        setVerticalAlignment(SwingConstants.TOP);
        setIconTextGap(4);
        setOpaque(false);
    }

    public ContextKey getIconKey() {
        return iconKey;
    }

    /** Uses the font type's font, made larger or smaller by the given points (e.g. -2). */
    public void applyFont(FontType fontType, int sizeDelta) {
        setFont(InfoIconLabel.scaledFont(fontType, sizeDelta));
    }
}
