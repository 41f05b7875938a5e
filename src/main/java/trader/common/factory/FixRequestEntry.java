package trader.common.factory;

import javax.swing.SwingUtilities;

/** The action of the trading notice's link: starts trading as login set-up would. */
class FixRequestEntry implements Runnable {
    private final ApplicationFactory factory;

    FixRequestEntry(ApplicationFactory factory) {
        this.factory = factory;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(new StartTradingTask(factory));
    }
}
