package trader.common.quote;

/**
 * Finishes a panel's quote table once its constructor has returned: the table takes the font of
 * the panel's font type.
 */
class InitTask implements Runnable {
    private final QuotePanel$InnerQuoteTable table;
    private final QuotePanel panel;

    InitTask(QuotePanel$InnerQuoteTable table, QuotePanel panel) {
        this.table = table;
        this.panel = panel;
    }

    @Override
    public void run() {
        QuotePanel$InnerQuoteTable._access$700(table, QuotePanel.getFontType(panel));
    }
}
