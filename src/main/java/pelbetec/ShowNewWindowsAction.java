package pelbetec;

import java.awt.Component;

import javax.swing.JPopupMenu;

import jclient.AppContext;
import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Shows the menu of windows that can be opened from where the action runs: quote details for the
 * selected contract and a new market scanner.
 */
public class ShowNewWindowsAction extends HotkeyAction {
    private static final long serialVersionUID = 1L;

    public static final Tag tag = Tags.NEW;

    public static final ShowNewWindowsAction INSTANCE = new ShowNewWindowsAction();

    public ShowNewWindowsAction() {
        super(tag, tag, ApplicationMode.UNKNOWN);
    }

    @Override
    public void execute(ClientContext context, Component comp) throws ActionException {
        if (comp == null || !comp.isShowing()) {
            return;
        }
        HotkeyMgr hotkeys = AppContext.getInstance().getHotkeyMgr();
        JPopupMenu menu = new JPopupMenu();
        menu.add(ShowQuoteDetailsAction.INSTANCE.createMenuItem(hotkeys));
        menu.add(ShowMarketScannerAction.INSTANCE.createMenuItem(hotkeys));
        menu.show(comp, 0, comp.getHeight());
    }
}
