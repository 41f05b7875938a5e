/*
 * Binds the Create_Divest_Orders tag to a call on the window's hotkey handler; the base class is
 * given the tag, and this class supplies a logger named after itself and the call.
 */
package trader.faModelAllocation;

import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tag;

/**
 * Creates the orders that divest the model shown in the allocation window.
 */
public class CreateDivestOrdersAction extends FaModelActionBase {
    private static final Logger LOG = LogManager.getLogger(CreateDivestOrdersAction.class);

    public CreateDivestOrdersAction() {
        super(new Tag("Create_Divest_Orders"));
    }

    @Override
    protected Logger getLogger() {
        return LOG;
    }

    /**
     * Returns a Consumer that calls onCreateOrders on the handler it is given, the same call the
     * investment and reallocation create actions make.
     */
    @Override
    protected Consumer<FaModelHotkeyHandler> getHandler() {
        return FaModelHotkeyHandler::onCreateOrders;
    }
}
