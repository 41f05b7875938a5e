package pelbetec;

import feature.ssoserver.SsoAction;

import java.awt.Component;
import java.util.List;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;

import trader.common.tag.Tags;

/**
 * Opens the description of the selected contract: its contract information page, through the single sign-on service.
 */
public class ShowDescriptionAction extends HotkeyAction {
    private static final long serialVersionUID = 1L;

    /** The sign-on action of the page. */
    static final String SSO_ACTION = "CONTRACT_INFO";

    /** The shared instance menus build their item from. */
    public static final ShowDescriptionAction INSTANCE = new ShowDescriptionAction();
    public static final ShowDescriptionAction ACTION = INSTANCE;

    /** Makes the adapters that run this action from a menu or header. */
    public static final trader.action.AdapterFactory FACTORY = new trader.action.AdapterFactory(ShowDescriptionAction.class, Tags.SHOW_DESCRIPTION);

    public ShowDescriptionAction() {
        super(Tags.SHOW_DESCRIPTION, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public void execute(ClientContext context, Component comp) throws ActionException {
        List<Contract2> contracts = getSelectedContracts(comp, true);
        show(contracts.isEmpty() ? null : contracts.get(0));
    }

    /** Opens the page of the contract; nothing happens for an empty contract or without a session. */
    public static void show(Contract2 contract) {
        if (Contract2.isEmpty(contract) || !ClientContext.hasInstance()) {
            return;
        }
        new SsoAction(SSO_ACTION, SsoAction.DEFAULT_SERVICE, true).withArgs("conid=" + contract.getConid()).run();
    }
}
