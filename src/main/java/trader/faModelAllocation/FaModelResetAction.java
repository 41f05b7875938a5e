/*
 * Binds the Reset_All_Targets_And_Orders tag to the hotkey handler's onResetAllTargetsAndOrders;
 * the base class is given the tag, and this class supplies its own logger and the call.
 */
package trader.faModelAllocation;

import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tag;

/**
 * Drops the allocation's targets and orders and starts it afresh.
 */
public class FaModelResetAction extends FaModelActionBase {
    private static final Logger LOG = LogManager.getLogger(FaModelResetAction.class);

    public FaModelResetAction() {
        super(new Tag("Reset_All_Targets_And_Orders"));
    }

    @Override
    protected Logger getLogger() {
        return LOG;
    }

    /**
     * The method reference takes the handler as its argument, so nothing runs until a handler is
     * supplied.
     */
    @Override
    protected Consumer<FaModelHotkeyHandler> getHandler() {
        return FaModelHotkeyHandler::onResetAllTargetsAndOrders;
    }
}
