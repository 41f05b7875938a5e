package jcolumn;

import java.awt.event.FocusListener;

import feature.blotter.LayoutType;
import feature.clearing.ClearingComboBox;

import twslaunch.trader.common.ListenerBinder;

/**
 * Clearing combo box of an account column; auto-selection is enabled only when the
 * column's layout is a blotter entry.
 */
class ColumnFocusBlotter extends ClearingComboBox {
    /**
     * The column's layout is read on every check, so layout changes take effect without rebuilding
     * the box.
     */
    final AccountColumn column;

    /**
     * Constructor.
     * 
     * @param column
     *            - the owning column
     * @param clearHandler
     *            - cell passed to the clearing combo box
     * @param isEditable
     *            - indicates if this component is editable
     */
    ColumnFocusBlotter(AccountColumn column, EditableCell clearHandler, boolean isEditable) {
        super(clearHandler, isEditable);
        this.column = column;
    }

    /**
     * Automatic selection depends on column's layout and works for the entry only.
     * 
     * @return - <code>true</code> if auto-selection is enabled
     */
    @Override
    protected boolean isAutoSelectEnabled() {
        Layout layout = null;

        // In release mode a column without a layout never auto-selects.
        if (Column.isReleaseMode()) {
            layout = column.getLayout();
            if (layout == null)
                return false;
        } else
            layout = column.getLayout();

        // Only the blotter entry layout enables auto-selection.
        if (layout.getType() == LayoutType.BLOTTER_ENTRY)
            return true;
        else
            return false;
    }

    // listener registration goes through ListenerBinder
    @Override
    public synchronized void addFocusListener(FocusListener l) {
        // ListenerBinder receives the direct adder as its callback; that adder calls super,
        // because calling this override again would loop back here.
        ListenerBinder.addListener(this, this::addFocusListenerDirect, l);
    }

    /**
     * Direct {@code addFocusListener} call.
     * 
     * @param l
     *            the focus listener to be notified
     */
    private void addFocusListenerDirect(final FocusListener l) {
        super.addFocusListener(l);
    }
}
