package pelbetec;

import feature.ssoserver.SsoAction;

import java.awt.Component;
import java.util.List;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;

import trader.common.tag.Tags;

/**
 * Opens the tear sheet of the selected contract: its research summary page, through the single
 * sign-on service.
 */
public class ShowTearSheetAction extends HotkeyAction {
    private static final long serialVersionUID = 1L;

    /** The sign-on action of the page. */
    static final String SSO_ACTION = "TEAR_SHEET";

    /** The shared instance menus build their item from. */
    public static final ShowTearSheetAction INSTANCE = new ShowTearSheetAction();

    public ShowTearSheetAction() {
        super(Tags.TEAR_SHEET, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public void execute(ClientContext context, Component comp) throws ActionException {
        List<Contract2> contracts = getSelectedContracts(comp, true);
        show(contracts.isEmpty() ? null : contracts.get(0));
    }

    /** Opens the tear sheet of the contract; nothing happens for an empty contract or without a session. */
    public static void show(Contract2 contract) {
        if (Contract2.isEmpty(contract) || !ClientContext.hasInstance()) {
            return;
        }
        new SsoAction(SSO_ACTION, SsoAction.DEFAULT_SERVICE, true).withArgs("conid=" + contract.getConid()).run();
    }
}
