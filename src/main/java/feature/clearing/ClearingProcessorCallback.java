package feature.clearing;

import javax.swing.SwingUtilities;

import jclient.Order;

import jutils.StringUtils;

import norrivio.attribs.Clearing;

/**
 * Waits on an order's handler for the clearing rules that follow a clearing the processor
 * applied: the rules' item for the order's account under that clearing gives the clearing account
 * the order books to, and the column is repainted.
 */
final class ClearingProcessorCallback implements CallbackHandler {
    private final ClearingProcessor processor;
    private final Clearing clearing;
    private volatile ClearingItem match;

    ClearingProcessorCallback(ClearingProcessor processor, Clearing clearing) {
        this.processor = processor;
        this.clearing = clearing;
    }

    /** Finds the item of the rules for the order's account under the clearing. */
    @Override
    public void accept(ClearingEvent rules) {
        Order order = ClearingComboBox.resolveRecord(ClearingProcessor.getColumn(processor));
        match = order == null || rules == null ? null : rules.findItem(order.getAccountName(), clearing, null);
    }

    /** On the Swing event thread, books the order to the item's clearing account and repaints the column. */
    @Override
    public void flush() {
        final ClearingItem item = match;
        match = null;
        SwingUtilities.invokeLater(() -> {
            Order order = ClearingComboBox.resolveRecord(ClearingProcessor.getColumn(processor));
            if (order != null && item != null && StringUtils.isNotEmpty(item.getClearingAccount())
                    && !StringUtils.areEqual(order.getClearingAccountName(), item.getClearingAccount())) {
                order.setClearingAccountName(item.getClearingAccount());
            }
            new ColumnRefresher(processor).run();
        });
    }
}
