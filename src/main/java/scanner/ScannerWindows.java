package scanner;

import pelbetec.ActionException;
import pelbetec.ShowMarketScannerAction;
import pelbetec.selection.SelectionContext;

import jclient.ClientContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Opens market scanners for the session.
 */
public class ScannerWindows {
    private static final Logger LOG = LogManager.getLogger(ScannerWindows.class);

    /** Opens a new market scanner from where the selection was made. */
    public void open(SelectionContext selection) {
        try {
            ShowMarketScannerAction.INSTANCE.execute(ClientContext.getInstance(), selection == null ? null : selection.getSource());
        } catch (ActionException e) {
            LOG.warn("market scanner could not be opened", e);
        }
    }
}
