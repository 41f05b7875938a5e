package pelbetec;

import feature.ssoserver.SsoAction;

import jclient.Contract2;

import pelbetec.selection.HotkeySelection2;

import trader.common.hotkey.HotkeyHandler2;

/**
 * Runs the options term structure action on a selection: the first selected contract's page is
 * opened through the single sign-on service with the contract's exchange and product as query.
 */
public class ExecConfig implements ComboPanel {

    /** The sign-on action that opens the term structure page. */
    static final String SSO_ACTION = "TERM_STRUCTURE";

    private final TermStructureAction action;

    public ExecConfig(TermStructureAction action) {
        this.action = action;
    }

    @Override
    public void handle(HotkeyHandler2 handler, HotkeySelection2[] selections) throws ActionException {
        if (!TermStructureAction.canExecute(action, selections)) {
            return;
        }
        Contract2 contract = selections[0].getContract();
        String query = TermStructureAction.buildQueryString(contract);
        if (query == null) {
            return;
        }
        new SsoAction(SSO_ACTION, SsoAction.DEFAULT_SERVICE, true).withArgs(query).run();
    }
}
