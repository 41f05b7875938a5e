/*
 * Binds the Show_Transfer_Allocation tag to the hotkey handler's onCancelAllocation; the base
 * class is given the tag, and this class supplies a logger named after itself and the call.
 */
package trader.faModelAllocation;

import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tag;

/**
 * Shows or hides the transfers of the allocation.
 */
public class ShowTransferAction extends FaModelActionBase {
    private static final Logger LOG = LogManager.getLogger(ShowTransferAction.class);

    public ShowTransferAction() {
        super(new Tag("Show_Transfer_Allocation"));
    }

    @Override
    protected Logger getLogger() {
        return LOG;
    }

    /**
     * The call run for this tag is onCancelAllocation, on the handler passed to the returned
     * Consumer.
     */
    @Override
    protected Consumer<FaModelHotkeyHandler> getHandler() {
        return FaModelHotkeyHandler::onCancelAllocation;
    }
}
