package talrenex;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.factory.FactoryListener;
import trader.common.factory.WindowFactory;

/**
 * Follows the execution window of its factory: once the window is closed the factory forgets it,
 * so the next show builds a new one.
 */
class ExecFactoryListener implements FactoryListener {
    private static final Logger LOG = LogManager.getLogger(ExecFactoryListener.class);
    private final TradeFlags owner;

    ExecFactoryListener(TradeFlags owner) {
        this.owner = owner;
    }

    @Override
    public void onWindowShown(WindowFactory factory) {
        LOG.info("EXEC execution window shown");
    }

    @Override
    public void onWindowClosed(WindowFactory factory) {
        if (factory == owner)
            TradeFlags.handleWindowClosed(owner);
    }
}
