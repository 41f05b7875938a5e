package feature.activitymonitor.ui;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

import jtable.basic.header.PaintableItem;

/**
 * A button a column header carries for one column: pressing it, or asking the column, shows the
 * column's popup under it.
 */
public class ColumnHeaderButton implements PaintableItem {

    private final int columnId;
    private final JButton button = new JButton();
    private final JPopupMenu popup;
    private volatile boolean needsRefresh = true;

    public ColumnHeaderButton(int columnId, String text, JPopupMenu popup) {
        this.columnId = columnId;
        this.popup = popup;
        button.setText(text);
        button.setFocusable(false);
        button.addActionListener(e -> onShowPopup());
    }

    /** The id of the column the button belongs to. */
    public int getColumnId() {
        return columnId;
    }

    /** Shows the column's popup under the button, when the button is on screen. */
    public void onShowPopup() {
        if (popup != null && button.isShowing()) {
            popup.show(button, 0, button.getHeight());
        }
    }

    @Override
    public Component getComponent() {
        return button;
    }

    @Override
    public boolean needsRefresh() {
        boolean refresh = needsRefresh;
        needsRefresh = false;
        return refresh;
    }

    /** Changes the button's text; the header is laid out again. */
    public void setText(String text) {
        button.setText(text);
        needsRefresh = true;
    }
}
