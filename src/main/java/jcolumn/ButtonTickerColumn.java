package jcolumn;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jclient.OrderRow;

import jtable.basic.CellContext;
import jtable.basic.TextRenderer;

/**
 * Ticker column whose cells are buttons: each enabled cell shows the button's text and icon.
 */
public abstract class ButtonTickerColumn extends TickerColumn {

    private transient String buttonText;
    private transient Icon buttonIcon;
    private transient int textPosition = SwingConstants.RIGHT;
    private int iconX;

    protected ButtonTickerColumn(int columnId, int width, ColumnCategory category) {
        super(columnId, width, category);
    }

    /** Whether the row's button shows and takes clicks. */
    protected abstract boolean isButtonEnabled(CellContext tab, OrderRow row, boolean isSelected);

    /** Button cells hold no value that can be typed in. */
    public boolean isSettable() {
        return false;
    }

    /** Text the next rendered button shows. */
    public void setText3(String text) {
        this.buttonText = text;
    }

    public void setIcon(Icon icon) {
        this.buttonIcon = icon;
    }

    /** Where the text stands against the icon, as a SwingConstants value. */
    public void setTextPosition(int textPosition) {
        this.textPosition = textPosition;
    }

    /** Horizontal offset of the button's icon. */
    public void setIconX(int iconX) {
        this.iconX = iconX;
    }

    public void setHeaderTooltip(String text) {
        setHeaderToolTip(text);
    }

    @Override
    public void renderValue(CellContext tab, Object value, Component renderer, boolean isSelected, boolean hasFocus) {
        if (!(renderer instanceof JLabel)) {
            super.renderValue(tab, value, renderer, isSelected, hasFocus);
            return;
        }
        JLabel label = (JLabel) renderer;
        OrderRow row = value instanceof OrderRow ? (OrderRow) value : null;
        // A disabled cell shows nothing and is flagged for the button UI.
        if (row == null || !isButtonEnabled(tab, row, isSelected)) {
            label.setText("");
            label.setIcon(null);
            label.putClientProperty("disable", "1");
            return;
        }
        label.putClientProperty("disable", "");
        label.putClientProperty("textPosition", textPosition);
        label.putClientProperty("iconX", iconX);
        label.setHorizontalTextPosition(textPosition);
        label.setText(buttonText == null ? "" : buttonText);
        label.setIcon(buttonIcon);
        Color fg = getForeground();
        if (fg != null) {
            label.setForeground(fg);
        }
        Color bg = getBackground();
        if (bg != null) {
            label.setBackground(bg);
        }
    }

    /** Label renderer for button cells; the column sets its text, icon and flags. */
    public static class ButtonRenderer extends TextRenderer {
        private static final long serialVersionUID = 1L;

        public ButtonRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
            setOpaque(true);
        }
    }
}
