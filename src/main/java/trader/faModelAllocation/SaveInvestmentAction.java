/*
 * Binds the Save_Allocation tag to the hotkey handler's onSaveAllocation; the base class is given
 * the tag, and this class supplies a logger named after itself and the call.
 */
package trader.faModelAllocation;

import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tag;

/**
 * Saves the allocation, loading it again where it is out of date.
 */
public class SaveInvestmentAction extends FaModelActionBase {
    private static final Logger LOG = LogManager.getLogger(SaveInvestmentAction.class);

    public SaveInvestmentAction() {
        super(new Tag("Save_Allocation"));
    }

    @Override
    protected Logger getLogger() {
        return LOG;
    }

    /**
     * Returns a Consumer that runs onSaveAllocation on the handler passed to it.
     */
    @Override
    protected Consumer<FaModelHotkeyHandler> getHandler() {
        return FaModelHotkeyHandler::onSaveAllocation;
    }
}
