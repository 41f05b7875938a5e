/*
 * Binds the Create_Reallocation_Orders tag to a call on the window's hotkey handler; the base
 * class is given the tag, and this class supplies a logger named after itself and the call.
 */
package trader.faModelAllocation;

import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tag;

/**
 * Creates the orders that move the accounts to the reallocated models.
 */
public class CreateReallocationOrdersAction extends FaModelActionBase {
    private static final Logger LOG = LogManager.getLogger(CreateReallocationOrdersAction.class);

    public CreateReallocationOrdersAction() {
        super(new Tag("Create_Reallocation_Orders"));
    }

    @Override
    protected Logger getLogger() {
        return LOG;
    }

    /**
     * Calls the same onCreateOrders as the divest and investment create actions do, on the handler
     * passed to the returned Consumer.
     */
    @Override
    protected Consumer<FaModelHotkeyHandler> getHandler() {
        return FaModelHotkeyHandler::onCreateOrders;
    }
}
