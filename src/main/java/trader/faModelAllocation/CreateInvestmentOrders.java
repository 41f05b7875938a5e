/*
 * Binds the Create_Investment_Orders tag to a call on the window's hotkey handler; the base class
 * is given the tag, and this class supplies a logger named after itself and the call.
 */
package trader.faModelAllocation;

import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tag;

/**
 * Creates the orders of the investment shown in the allocation window.
 */
public class CreateInvestmentOrders extends FaModelActionBase {
    private static final Logger LOG = LogManager.getLogger(CreateInvestmentOrders.class);

    public CreateInvestmentOrders() {
        super(new Tag("Create_Investment_Orders"));
    }

    @Override
    protected Logger getLogger() {
        return LOG;
    }

    /**
     * Shares onCreateOrders with the divest and reallocation actions, so only the tag sets this
     * action apart from them.
     */
    @Override
    protected Consumer<FaModelHotkeyHandler> getHandler() {
        return FaModelHotkeyHandler::onCreateOrders;
    }
}
