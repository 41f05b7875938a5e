package feature.futtermstruct;

import feature.ssoserver.SsoAction;

import java.awt.Component;

import javax.swing.JMenuItem;

import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;
import pelbetec.TermStructureAction;
import pelbetec.selection.SelectionGroup;

import trader.common.tag.Tags;

/**
 * The futures side of the term structure hotkey: a single selected future opens its futures term
 * structure page through the single sign-on service.
 */
public final class FutTermHotkeyAction {

    /** The sign-on action that opens the futures term structure page. */
    static final String SSO_ACTION = "FUT_TERM_STRUCTURE";

    private FutTermHotkeyAction() {
    }

    /** Whether the group is one future the futures term structure can show. */
    public static boolean supports(SelectionGroup group) {
        Contract2 contract = group == null ? null : group.getContract();
        return contract != null && !Contract2.isEmpty(contract) && contract.isFuture();
    }

    /** Opens the futures term structure for the source's selection; false when it is no future. */
    public static boolean tryExecute(Component source) {
        SelectionGroup group = HotkeyAction.selectionGroupOf(source);
        if (!supports(group)) {
            return false;
        }
        String query = TermStructureAction.buildQueryString(group.getContract());
        if (query == null) {
            return false;
        }
        new SsoAction(SSO_ACTION, SsoAction.DEFAULT_SERVICE, true).withArgs(query).run();
        return true;
    }

    /** Whether the futures term structure can be offered: the sign-on service serves its page. */
    public static boolean isAvailable() {
        return ClientContext.hasInstance() && ClientContext.getInstance().getFeatures().isEnabled(SSO_ACTION);
    }

    /** A menu item opening the futures term structure for what the menu was opened on. */
    public static JMenuItem createMenuItem(HotkeyMgr mgr) {
        JMenuItem item = new JMenuItem(Tags.TERM_STRUCTURE.getText());
        item.addActionListener(e -> tryExecute(item));
        return item;
    }
}
