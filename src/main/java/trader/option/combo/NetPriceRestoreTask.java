package trader.option.combo;

/** Writes back the net price the user typed, after the net price field took a new contract. */
class NetPriceRestoreTask implements Runnable {
    final DeltaPricePanel panel;
    final String text;

    NetPriceRestoreTask(DeltaPricePanel panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override
    public void run() {
        panel.netPriceSpinner.setTextValue(text);
        panel.netPriceSpinner.setModified(true);
    }
}
