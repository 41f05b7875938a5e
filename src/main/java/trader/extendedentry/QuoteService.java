package trader.extendedentry;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;

import qmor.orders.ConnectorPopup;

/**
 * The delayed task that shows an order's parameters popup, fits its width to the table and
 * gives the editor the focus. A popup closed before the task runs is left alone.
 */
class QuoteService implements Runnable {

    private final AdditionalParametersPopup popups;
    private final JTable table;
    private final ConnectorPopup window;
    private final OrderEditorPanel editor;
    private final Point popupOffset;
    private final Rectangle tableBounds;
    private final boolean lineShift;

    QuoteService(AdditionalParametersPopup popups, JTable table, ConnectorPopup window, OrderEditorPanel editor,
            Point popupOffset, Rectangle tableBounds, boolean lineShift) {
        this.popups = popups;
        this.table = table;
        this.window = window;
        this.editor = editor;
        this.popupOffset = popupOffset;
        this.tableBounds = tableBounds;
        this.lineShift = lineShift;
    }

    @Override
    public void run() {
        if (window.getState() == ConnectorPopup.STATE_CLOSED) {
            return;
        }
        editor.setActive(true);
        editor.applyActions();
        window.addComponentListener(new ShownListenerAdapter(editor, window));
        window.setVisible(true);
        AdditionalParametersPopup.applyPopupBounds(popups, table, window, editor, popupOffset, tableBounds, lineShift);
        editor.requestFocusInWindow();
    }
}
