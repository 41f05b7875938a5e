package veldaren;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.ListModel;
import javax.swing.UIManager;

import jalrotor.models.Callback;

import jtscomponent.cascadinglists.CascadingList;
import jtscomponent.cascadinglists.SelectionEvent;

/**
 * A cascading list of order types drawn by {@link CascadingItemCellRenderer}: a header row in a
 * bold font, the items below it, and the row under the mouse highlighted.
 */
public class CascadingView<T> extends CascadingList<T> {
    private static final long serialVersionUID = 1L;

    /** Background of the highlighted row. */
    public static final Color SELECTED_BACKGROUND = new Color(0xD6E4F5);

    /** Pixels added to a row's text height. */
    private static final int ROW_SPACING = 6;

    /** One header label shared by all views; it only shows while a header row is painted. */
    private static final JLabel HEADER_LABEL = new JLabel(trader.common.tag.Tags.ORDER_TYPE.getText());

    private final Font itemFont;
    private final Font headerFont;
    private int rolloverIndex = -1;
    private int rowHeight;

    public CascadingView(ListModel<T> model, Font font, Callback<SelectionEvent> listener) {
        super(model, font);
        Font base = font != null ? font : getFont();
        itemFont = base;
        headerFont = base == null ? null : base.deriveFont(Font.BOLD);
        addSelectionListener(listener);
        setCellRenderer(new CascadingItemCellRenderer(this));
        RolloverTracker tracker = new RolloverTracker();
        addMouseListener(tracker);
        addMouseMotionListener(tracker);
    }

    /** Tracks the row under the mouse and repaints when it changes. */
    private final class RolloverTracker extends MouseAdapter {
        @Override
        public void mouseMoved(MouseEvent e) {
            setRolloverIndex(locationToIndex(e.getPoint()));
        }

        @Override
        public void mouseExited(MouseEvent e) {
            setRolloverIndex(-1);
        }
    }

    private void setRolloverIndex(int index) {
        if (index != rolloverIndex) {
            rolloverIndex = index;
            repaint();
        }
    }

    public static JLabel getHeaderLabel() {
        return HEADER_LABEL;
    }

    public static Font getHeaderFont(CascadingView<?> view) {
        return view.headerFont;
    }

    public static Font getItemFont(CascadingView<?> view) {
        return view.itemFont;
    }

    public static Font getFont(CascadingView<?> view) {
        return view.getFont();
    }

    /** Foreground of items that cannot be picked. */
    public static Color getDisabledForeground() {
        Color c = UIManager.getColor("Label.disabledForeground");
        return c != null ? c : Color.GRAY;
    }

    /** Background of the rows that are not highlighted. */
    public static Color getBackgroundColor() {
        Color c = UIManager.getColor("List.background");
        return c != null ? c : Color.WHITE;
    }

    /** The row under the mouse; -1 when the mouse is outside the rows. */
    public static int getRolloverIndex(CascadingView<?> view) {
        return view.rolloverIndex;
    }

    public static int getRowSpacing() {
        return ROW_SPACING;
    }

    public static int getRowHeight(CascadingView<?> view) {
        return view.rowHeight;
    }

    /** Records the height the renderer measured; the list is laid out again when it changes. */
    public static void setRowHeight(CascadingView<?> view, int height) {
        if (view.rowHeight != height) {
            view.rowHeight = height;
            view.revalidate();
        }
    }
}
