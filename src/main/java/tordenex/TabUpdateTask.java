package tordenex;

/** Brings the tab of the basket's stock table to the front, once that table holds rows. */
class TabUpdateTask implements Runnable {
    final TableChangeListener listener;

    TabUpdateTask(TableChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        int index = listener.portfolioTabs.indexOfTab(listener.stockTable);
        if (index >= 0 && listener.portfolioTabs.getSelectedIndex() != index) {
            listener.portfolioTabs.setSelectedIndex(index);
        }
    }
}
