package jclient;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import jclient.selectmenu.ContractMenuFlavour;

import jsecdef.ContractSearchTarget;

import veldaren.contract.ContractEditorHandler;

/**
 * The contract search of the client: finds the session's contracts whose symbol starts with the
 * typed text and offers them in a menu under the editor; the contract picked goes to the target.
 */
public class ClientComponent {

    private ClientComponent() {
    }

    /**
     * Searches for the text among the session's contracts of the flavour's security types, on the
     * exchange where one is given, and shows the matches under the anchor. The filter, when given,
     * drops further matches. The editor handler is left following the editor.
     */
    public static void showContractSearch(String text, String exchange, boolean includeExpired, ContractSearchTarget target,
            Component anchor, Predicate<Contract2> filter, ContractMenuFlavour flavour, ContractEditorHandler editorHandler) {
        List<Contract2> matches = findContracts(text, exchange, includeExpired, filter, flavour);
        if (matches.isEmpty()) {
            if (target.getCallback() != null) {
                target.getCallback().onError("No contract found for " + text);
            }
            return;
        }
        if (matches.size() == 1 || anchor == null || !anchor.isShowing()) {
            target.select(matches.get(0));
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        for (Contract2 c : matches) {
            JMenuItem item = new JMenuItem(c.describe());
            item.addActionListener(e -> target.select(c));
            menu.add(item);
        }
        menu.show(anchor, 0, anchor.getHeight());
    }

    /** The session's contracts whose symbol starts with the text, of the flavour's types. */
    static List<Contract2> findContracts(String text, String exchange, boolean includeExpired, Predicate<Contract2> filter,
            ContractMenuFlavour flavour) {
        List<Contract2> result = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) {
            return result;
        }
        String prefix = text.trim().toUpperCase(Locale.ROOT);
        List<jfix.ColumnFilter> types = flavour == null ? null : Arrays.asList(flavour.includedTypes());
        for (Contract2 c : ClientContext.getInstance().getContractRegistry().getAll()) {
            String symbol = c.getSymbol();
            if (symbol == null || !symbol.toUpperCase(Locale.ROOT).startsWith(prefix)) {
                continue;
            }
            if (exchange != null && !exchange.equals(c.getExchange())) {
                continue;
            }
            if (!includeExpired && c.isExpired()) {
                continue;
            }
            if (types != null && !types.contains(c.getSecType())) {
                continue;
            }
            if (filter != null && !filter.test(c)) {
                continue;
            }
            result.add(c);
        }
        return result;
    }
}
