package feature.optionseries;

import java.awt.Color;
import java.awt.Graphics;

import feature.font.FontType;

/**
 * The expiry label of a series header: drawn in the panel's colour style (light on black, or
 * dark on the alternate light colours), with its text moved by a fixed offset. A new text makes
 * the header lay out again, as the label's width sets where the header draws its corner.
 */
class ExpiryLabelImpl extends ExpiryLabel {
    private static final long serialVersionUID = 1L;

    private final SeriesHeaderPanel header;
    private final OptionSeriesPanel panel;
    private final int textOffsetX;
    private final int textOffsetY;

    ExpiryLabelImpl(SeriesHeaderPanel header, String text, FontType fontType, int textOffsetX, int textOffsetY,
            OptionSeriesPanel panel) {
        super(text);
        this.header = header;
        this.panel = panel;
        this.textOffsetX = textOffsetX;
        this.textOffsetY = textOffsetY;
        setFont(fontType.font());
        setForeground(getValidForeground());
    }

    @Override
    protected Color getValidForeground() {
        return isAlternate() ? Color.BLACK : Color.WHITE;
    }

    @Override
    public Color getBackground() {
        return isAlternate() ? jutils.ColorPalette.ALTERNATE_COLOR : Color.DARK_GRAY;
    }

    private boolean isAlternate() {
        // The label is built while the panel is built, before its trader may be set.
        return panel != null && panel.getTrader() != null && panel.getTrader().isAlternateStyle();
    }

    @Override
    public void setText(String text) {
        String old = getText();
        super.setText(text);
        if (header != null && (old == null ? text != null : !old.equals(text))) {
            header.revalidate();
            header.repaint();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        if (ui == null) {
            return;
        }
        Graphics moved = g.create();
        try {
            moved.translate(textOffsetX, textOffsetY);
            // The background is filled above; the look and feel draws only the text and icon.
            ui.paint(moved, this);
        } finally {
            moved.dispose();
        }
    }
}
