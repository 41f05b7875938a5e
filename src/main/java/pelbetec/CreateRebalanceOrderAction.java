/*
 * A financial-data hotkey action that finds the rebalance window holding the component it runs
 * from and has it create its orders; without such a window it only logs an error.
 */
package pelbetec;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;

import ji18n.Language;

import trader.rebalance.RebalanceWindow;

public class CreateRebalanceOrderAction extends HotkeyAction {

    private static final long serialVersionUID = 1L;
    public static final String NAME = "Create_Rebalance_Order";

    @Override
    public String getDisplayName() {
        // The key is shown translated here, while getLabel and getDescription keep the raw key
        // because the constructor passes no tag.
        return Language.getString(NAME);
    }

    public CreateRebalanceOrderAction() {
        super(NAME, NAME, ApplicationMode.FINANCIAL_DATA);
    }

    /** Makes the orders of the rebalance window around the component. */
    @Override
    public void execute(ClientContext context, Component comp) {
        RebalanceWindow window = (RebalanceWindow) findImplementer(RebalanceWindow.class, comp);
        if (window != null) {
            window.createOrders();
        } else {
            jutils.StringUtils.logError("can't locate RebalanceWindow implementer");
        }
    }
}
