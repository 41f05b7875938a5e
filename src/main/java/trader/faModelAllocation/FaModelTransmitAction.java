/*
 * Binds the Transmit_All_Investment_Orders tag to the hotkey handler's
 * onTransmitAllInvestmentOrders; the base class is given the tag, and this class supplies its own
 * logger and the call.
 */
package trader.faModelAllocation;

import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tag;

/**
 * Transmits every order of the allocation and loads the allocation again.
 */
public class FaModelTransmitAction extends FaModelActionBase {
    /**
     * Named after this class, so its log lines can be told apart from those of the other actions.
     */
    private static final Logger LOG = LogManager.getLogger(FaModelTransmitAction.class);

    public FaModelTransmitAction() {
        super(new Tag("Transmit_All_Investment_Orders"));
    }

    @Override
    protected Logger getLogger() {
        return LOG;
    }

    @Override
    protected Consumer<FaModelHotkeyHandler> getHandler() {
        return FaModelHotkeyHandler::onTransmitAllInvestmentOrders;
    }
}
