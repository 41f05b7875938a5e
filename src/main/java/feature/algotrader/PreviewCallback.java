package feature.algotrader;

/**
 * Run when the preview of the algo order was submitted: the order is transmitted as the Send
 * button would.
 */
class PreviewCallback implements Runnable {

    private final AlgoOrderPanel panel;

    PreviewCallback(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        AlgoOrderPanel.transmit(panel);
    }
}
