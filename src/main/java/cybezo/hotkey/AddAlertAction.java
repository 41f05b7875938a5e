package cybezo.hotkey;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.HotkeyAction;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;

import trader.alert.data.Alert;
import trader.common.tag.Tags;

/**
 * Opens the alert editor on a new alert for the first selected contract, e.g. from the alert
 * button of a chart. The alert starts active, titled with the contract's symbol and keyed by its
 * conid; the user adds the conditions in the editor, which stores and sends the alert on save.
 */
public class AddAlertAction extends HotkeyAction {

    public AddAlertAction() {
        super(Tags.ALERT, ApplicationMode.TRADING);
    }

    /** Only while price alerts are switched on for the session. */
    @Override
    public boolean isEnabled() {
        return ClientContext.alertsEnabled();
    }

    @Override
    public boolean isEnabled(SelectionGroup group) {
        return ClientContext.alertsEnabled() && super.isEnabled(group);
    }

    @Override
    public void execute(ClientContext ctx, Component source) {
        Contract2 contract = selectedContract(source);
        if (contract == null || !ClientContext.alertsEnabled()) {
            return;
        }
        ClientContext client = ctx != null ? ctx : ClientContext.getInstance();
        client.getAlertManager().getEditor().open(createAlert(contract));
    }

    /** A new active alert for the contract, without conditions. */
    public static Alert createAlert(Contract2 contract) {
        Alert alert = new Alert(true);
        String symbol = contract.getSymbol();
        alert.setSymbol(symbol);
        alert.setConId(contract.getConid());
        String title = (symbol == null || symbol.isEmpty() ? String.valueOf(contract.getConid()) : symbol)
                + " " + Tags.ALERT.getText();
        alert.setTitle(title);
        alert.setDescription(contract.getDescription());
        return alert;
    }

    /** The hotkey selection's first contract, else the first selected item's of the source. */
    private static Contract2 selectedContract(Component source) {
        HotkeySelection selection = HotkeyAction.getSelection(source);
        HotkeySelection2[] items = selection != null ? selection.getItems() : getSelections(source);
        if (items == null) {
            return null;
        }
        for (HotkeySelection2 item : items) {
            Contract2 contract = item == null ? null : item.getContract();
            if (contract != null) {
                return contract;
            }
        }
        return null;
    }
}
