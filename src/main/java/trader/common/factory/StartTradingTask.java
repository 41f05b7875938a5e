package trader.common.factory;

import jclient.AppContext;

/**
 * Starts trading once login set-up found it allowed: trading is switched on in the settings and
 * the factory's trade data is refreshed.
 */
class StartTradingTask implements Runnable {
    private final ApplicationFactory factory;

    StartTradingTask(ApplicationFactory factory) {
        this.factory = factory;
    }

    @Override
    public void run() {
        AppContext ctx = ApplicationFactory.context();
        if (!ctx.getSettings().getTradingSettings().isEnabled()) {
            ctx.getSettings().getTradingSettings().setEnabled(true);
            ctx.getSettings().save();
        }
        factory.getOrderConfirm().refresh();
        factory.getBlotter().scheduleQuestionRefresh();
    }
}
