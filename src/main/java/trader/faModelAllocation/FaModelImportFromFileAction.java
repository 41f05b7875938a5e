package trader.faModelAllocation;

import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tag;

/**
 * Takes the allocation's data from the file the window was given and shows it.
 */
public class FaModelImportFromFileAction extends FaModelActionBase {
    private static final Logger LOG = LogManager.getLogger(FaModelImportFromFileAction.class);

    public FaModelImportFromFileAction() {
        super(new Tag("Import_From_File"));
    }

    @Override
    protected Logger getLogger() {
        return LOG;
    }

    @Override
    protected Consumer<FaModelHotkeyHandler> getHandler() {
        return FaModelHotkeyHandler::onImportFromFile;
    }
}
