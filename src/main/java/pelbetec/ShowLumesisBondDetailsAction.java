package pelbetec;

import java.awt.Component;
import java.util.List;

import jclient.AppContext;
import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract;
import jclient.Contract2;
import jclient.action.WebBrowserAction;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Opens the bond details page of the selected bond in the browser, when the session offers bond
 * details.
 */
public class ShowLumesisBondDetailsAction extends HotkeyAction {
    private static final long serialVersionUID = 1L;

    /** The shared instance menus build their item from. */
    public static final ShowLumesisBondDetailsAction INSTANCE = new ShowLumesisBondDetailsAction();
    public static final ShowLumesisBondDetailsAction ACTION = INSTANCE;

    public ShowLumesisBondDetailsAction() {
        super(Tags.BOND_DETAILS, Tags.BOND_DETAILS_TOOLTIP, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public void execute(ClientContext context, Component comp) throws ActionException {
        List<Contract2> contracts = getSelectedContracts(comp, true);
        show(contracts.isEmpty() ? null : contracts.get(0));
    }

    /** Opens the details page of the bond; nothing happens for other contracts or without bond details. */
    public static void show(Contract2 contract) {
        if (Contract2.isEmpty(contract) || !contract.isBond() || !ClientContext.hasInstance()) {
            return;
        }
        ClientContext session = ClientContext.getInstance();
        if (!session.getFeatures().isBondDetailsEnabled()) {
            return;
        }
        String base = AppContext.getInstance().getUrlConfig().getBondDetailsUrl();
        if (StringUtils.isEmpty(base)) {
            return;
        }
        String url = base + (base.indexOf('?') >= 0 ? "&" : "?") + "conid=" + contract.getConid();
        WebBrowserAction.openInBrowser(session, url, true);
    }

    public static void showDetails(Contract contract) {
        show(contract == null ? null : Contract.of(contract));
    }
}
