package trader.alert.action;

import java.awt.Component;
import java.awt.Window;
import java.util.List;

import javax.swing.SwingUtilities;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;

import trader.alert.AlertEditor;
import trader.alert.AlertManager;
import trader.alert.data.Alert;
import trader.common.tag.Tags;

/**
 * Opens the alert of the selected contract, or a new alert for it when it has none. An alert
 * belongs to a contract when its title is the contract's description, as alerts made here are
 * titled.
 */
public class ShowOrNewAlertHotkey extends HotkeyAction {
    private static final long serialVersionUID = 1L;

    /** The shared instance menus build their item from. */
    public static final ShowOrNewAlertHotkey INSTANCE = new ShowOrNewAlertHotkey();

    public ShowOrNewAlertHotkey() {
        super(Tags.ALERT, Tags.ALERT, ApplicationMode.TRADING);
    }

    @Override
    public void execute(ClientContext context, Component comp) throws ActionException {
        List<Contract2> contracts = getSelectedContracts(comp, true);
        Contract2 contract = contracts.isEmpty() ? null : contracts.get(0);
        if (Contract2.isNull(contract)) {
            return;
        }
        ClientContext session = context != null ? context : ClientContext.getInstance();
        AlertManager alerts = session.getAlertManager();
        String title = contract.getDescription();
        Alert existing = alerts.store().getAlerts().find(alert -> title != null && title.equals(alert.getTitle()));
        if (existing != null) {
            alerts.getEditor().open(existing);
            return;
        }
        Window owner = comp != null ? SwingUtilities.getWindowAncestor(comp) : ClientContext.mainWindow();
        AlertEditor.create(owner, null, title).display();
    }
}
