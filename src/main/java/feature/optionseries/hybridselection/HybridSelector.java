package feature.optionseries.hybridselection;

import java.awt.Point;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import feature.font.FontType;

import jutils.ColorPalette;

import trader.common.tag.Tags;

/**
 * The selector of one filter of the option series header: a button naming the values chosen
 * (or the filter when none is), whose popup offers each value to check, and one to clear them.
 */
public class HybridSelector extends JButton {
    private static final long serialVersionUID = 1L;

    private final SelectionFilter filter;
    private final Runnable filterListener = this::refreshText;
    private FontType fontType;

    public HybridSelector(SelectionFilter filter) {
        this.filter = filter;
        setFocusable(false);
        addActionListener(e -> showPopupAt(null));
        filter.addListener(filterListener);
        refreshText();
    }

    public SelectionFilter getFilter() {
        return filter;
    }

    /** Shows the selector and its popup in the font of the type. */
    public void setFontType(FontType fontType) {
        this.fontType = fontType;
        if (fontType != null) {
            setFont(fontType.font());
        }
    }

    /** Draws the selector on the light (alternate) colours of the header. */
    public void applyAlternateStyle() {
        setBackground(ColorPalette.ALTERNATE_COLOR);
        setOpaque(true);
    }

    /**
     * Opens the popup of the values: at the screen point, or under the selector when the point
     * is null.
     */
    public void showPopupAt(Point screenPoint) {
        JPopupMenu popup = new JPopupMenu();
        for (String value : filter.getValues()) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(value, filter.isSelected(value));
            item.addActionListener(e -> filter.setSelected(value, item.isSelected()));
            if (fontType != null) {
                item.setFont(fontType.font());
            }
            popup.add(item);
        }
        if (!filter.getSelected().isEmpty()) {
            popup.addSeparator();
            JMenuItem clear = new JMenuItem(Tags.CLEAR.getText());
            clear.addActionListener(e -> filter.clearSelection());
            popup.add(clear);
        }
        if (popup.getComponentCount() == 0 || !isShowing()) {
            return;
        }
        if (screenPoint == null) {
            popup.show(this, 0, getHeight());
        } else {
            Point p = new Point(screenPoint);
            SwingUtilities.convertPointFromScreen(p, this);
            popup.show(this, p.x, p.y);
        }
    }

    private void refreshText() {
        List<String> chosen = filter.getSelected();
        String text = chosen.isEmpty() ? filter.getName() : String.join(", ", chosen);
        if (SwingUtilities.isEventDispatchThread()) {
            setText(text);
        } else {
            SwingUtilities.invokeLater(() -> setText(text));
        }
    }

    /** Stops following the filter. */
    public void destroy() {
        filter.removeListener(filterListener);
    }
}
