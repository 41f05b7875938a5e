package trader.permticket.embed;

/** Lays the relative price popup out again after its side panel was expanded or collapsed. */
class PaneState implements Runnable {
    final RelativePriceComboPopup<?> popup;

    PaneState(RelativePriceComboPopup<?> popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        RelativePriceComboPopup.relayout(popup);
    }
}
