package trader.permticket.interactivebidask;

/** Run a moment after the strip changed: scrolls the relative prices back to the spread. */
class ScrollToSpreadTask implements Runnable {
    private final InteractiveBidAskPanel panel;

    ScrollToSpreadTask(InteractiveBidAskPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        InteractiveBidAskPanel.triggerScrollToSpread(panel);
    }
}
