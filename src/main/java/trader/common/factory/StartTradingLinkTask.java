package trader.common.factory;

import javax.swing.SwingUtilities;

/** The action of the trading notice's link: starts trading as login set-up would. */
class StartTradingLinkTask implements Runnable {
    private final ApplicationFactory factory;

    StartTradingLinkTask(ApplicationFactory factory) {
        this.factory = factory;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(new StartTradingTask(factory));
    }
}
