/*
 * Binds the Export_To_File tag to the hotkey handler's onExportToFile; the base class is given the
 * tag, and this class supplies a logger named after itself and the call.
 */
package trader.faModelAllocation;

import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tag;

/**
 * Writes the allocation out and shows the window afresh.
 */
public class FaModelExportAction extends FaModelActionBase {
    private static final Logger LOG = LogManager.getLogger(FaModelExportAction.class);

    public FaModelExportAction() {
        super(new Tag("Export_To_File"));
    }

    @Override
    protected Logger getLogger() {
        return LOG;
    }

    /**
     * Returns a Consumer that runs onExportToFile on the handler it is given.
     */
    @Override
    protected Consumer<FaModelHotkeyHandler> getHandler() {
        return FaModelHotkeyHandler::onExportToFile;
    }
}
