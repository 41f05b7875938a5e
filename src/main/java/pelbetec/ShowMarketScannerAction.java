package pelbetec;

import java.awt.Component;

import belvalio.ScannerContent;

import jclient.ApplicationMode;
import jclient.ClientContext;

import scanner.ScannerTab2;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Opens a new market scanner tab with a fresh scan in a window of its own, attached to the session's tab containers.
 */
public class ShowMarketScannerAction extends HotkeyAction {
    private static final long serialVersionUID = 1L;

    public static final Tag tag = Tags.NEW_SCANNER;

    public static final ShowMarketScannerAction INSTANCE = new ShowMarketScannerAction();

    public ShowMarketScannerAction() {
        super(tag, tag, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public void execute(ClientContext context, Component comp) throws ActionException {
        ClientContext session = context != null ? context : ClientContext.getInstance();
        ScannerContent content = new ScannerContent();
        content.setActive(true);
        ScannerTab2 tab = new ScannerTab2(content, false, true);
        session.getTabManager().openWindow(tab, null, null, null);
    }
}
