package trader.permticket.embed;

/** Refreshes the rows of the relative price list from the current quotes. */
class LimitedTextDocument implements Runnable {
    final RelativePriceComboPopup<?> popup;

    LimitedTextDocument(RelativePriceComboPopup<?> popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        RelativePriceComboPopup.refreshRows(popup);
    }
}
