package trader.common.activity;

import feature.selector.menu.ConfirmListener;

/**
 * The deferred part of a row click of a {@link TableRowAdapter}: runs on the event thread after
 * the click, ends the pending state that blocks further clicks, and applies the layout change.
 */
final class ApplyActionTask implements Runnable {

    private final TableRowAdapter adapter;
    private final int tableRow;
    private final boolean selectedByCode;
    private final ConfirmListener listener;

    ApplyActionTask(TableRowAdapter adapter, int tableRow, boolean selectedByCode, ConfirmListener listener) {
        this.adapter = adapter;
        this.tableRow = tableRow;
        this.selectedByCode = selectedByCode;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The click is no longer pending: new clicks are accepted again from here on.
        TableRowAdapter.setPendingOpen(adapter, false);
        // Marks the change as due, so applyAction moves the divider.
        TableRowAdapter.setPendingClose(adapter, true);
        try {
            TableRowAdapter.applyAction(adapter, tableRow, selectedByCode, listener);
        } finally {
            TableRowAdapter.setPendingClose(adapter, false);
        }
    }
}
