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

import trader.common.data.table.IUserInputAcceptor;

import veldaren.contract.ContractEditorHandler;
import veldaren.contract.SearchOptions;

/**
 * The contract search of the client: finds the session's contracts whose symbol starts with the
 * typed text and offers them in a menu under the editor; the contract picked goes to the target.
 */
public class ClientComponent {

    private final ClientContext session;

    private ClientComponent() {
        this( null);
    }

    /** The contract search of a page, over the session's contracts. */
    public ClientComponent(ClientContext session) {
        this.session = session;
    }

    private ContractSearchTarget target;
    private ContractMenuFlavour flavour;
    private boolean includeExpired;
    private trader.common.data.table.IUserInputAcceptor.SymbolInfo symbolInfo = trader.common.data.table.IUserInputAcceptor.SymbolInfo.NON_SPECIFIED;

    /** The contract menu of a window: the contract picked goes to the target. */
    public ClientComponent(ContractSearchTarget target, ContractMenuFlavour flavour, boolean includeExpired) {
        this.session = null;
        this.target = target;
        this.flavour = flavour;
        this.includeExpired = includeExpired;
    }

    /**
     * The contract menu of an order submitter: the contract picked is handed to the submitter as a
     * one-entry batch, and the menu's dialogs open over the submitter's window.
     */
    public ClientComponent(jsecdef.OrderSubmitter submitter, ContractMenuFlavour flavour) {
        this.session = null;
        this.flavour = flavour;
        this.target = new ContractSearchTarget(submitter == null ? null : submitter.getOwnerWindow(),
                (jsecdef.ContractCallback) contract -> {
                    if (submitter != null && !Contract2.isEmpty(contract)) {
                        jsecdef.DerivativeCacheEntry entry = new jsecdef.DerivativeCacheEntry();
                        entry.setField(jsecdef.DerivativeCacheEntry.CONID, String.valueOf(contract.getConid()));
                        entry.setField(jsecdef.DerivativeCacheEntry.SYMBOL, contract.getSymbol());
                        entry.setField(jsecdef.DerivativeCacheEntry.EXCHANGE, contract.getExchange());
                        submitter.onPairsReceived(null, new jsecdef.OrderBatch(java.util.Collections.singletonList(entry)),
                                LookupMode.EXACT);
                    }
                });
    }

    /** Same as a(SymbolInfo). */
    public void setSymbolInfo(trader.common.data.table.IUserInputAcceptor.SymbolInfo info) {
        a(info);
    }

    /** Same as a(String, Component). */
    public void show(String symbol, Component anchor) {
        a(symbol, anchor);
    }

    /** Changes the kinds of contract the menu offers. */
    public void a(ContractMenuFlavour flavour) {
        this.flavour = flavour;
    }

    /** Sets what the next typed symbol stands for. */
    public void a(trader.common.data.table.IUserInputAcceptor.SymbolInfo info) {
        this.symbolInfo = info == null ? trader.common.data.table.IUserInputAcceptor.SymbolInfo.NON_SPECIFIED : info;
    }

    /**
     * Shows the menu of the contracts matching the symbol under the anchor; at its home exchange
     * only the primary listing is offered.
     */
    public void a(String symbol, Component anchor) {
        if (target == null) {
            return;
        }
        java.util.function.Predicate<Contract2> filter = symbolInfo == trader.common.data.table.IUserInputAcceptor.SymbolInfo.HOME_EXCHANGE
                ? c -> c.getPrimaryExchange() == null || c.getPrimaryExchange().isEmpty()
                        || c.getPrimaryExchange().equals(c.getExchange()) : null;
        showContractSearch(symbol, null, includeExpired, target, anchor, filter, flavour, null);
    }

    /** Destroys the menu: its target gets no more contracts. */
    public void J() {
        target = null;
    }

    /** The session searched; the current one when none was given. */
    public ClientContext getSession() {
        return session != null ? session : ClientContext.getInstance();
    }

    /**
     * Searches for the text among the session's contracts of the flavour's security types, on the
     * exchange where one is given, and shows the matches under the anchor. The filter, when given,
     * drops further matches. The editor handler is left following the editor.
     */
    /** The contract menu shown last; a new search replaces it. */
    private static volatile JPopupMenu shownMenu;

    /** Told when a contract menu shows, hides or is cancelled; attached to every menu a search shows. */
    private static final List<javax.swing.event.PopupMenuListener> popupListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addPopupMenuListener(javax.swing.event.PopupMenuListener listener) {
        if (listener != null && !popupListeners.contains(listener)) popupListeners.add(listener);
    }

    public void removePopupMenuListener(javax.swing.event.PopupMenuListener listener) {
        popupListeners.remove(listener);
        JPopupMenu menu = shownMenu;
        if (menu != null) menu.removePopupMenuListener(listener);
    }

    /** Shows or hides the contract menu of the last search; it shows only while its editor does. */
    public void setVisible(boolean visible) {
        JPopupMenu menu = shownMenu;
        if (menu != null) {
            menu.setVisible(visible && menu.getInvoker() != null && menu.getInvoker().isShowing());
        }
    }

    /** Shows the menu of the contracts of the flavour matching the symbol under the anchor; the pick goes to the request. */
    public static void showContractMenu(String symbol, trader.common.data.ContractRequest request, Component anchor, ContractMenuFlavour flavour) {
        showContractSearch(symbol, null, false, request, anchor, null, flavour, null);
    }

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
        shownMenu = menu;
        popupListeners.forEach(menu::addPopupMenuListener);
        for (Contract2 c : matches) {
            JMenuItem item = new JMenuItem(c.describe());
            item.addActionListener(e -> target.select(c));
            menu.add(item);
        }
        menu.show(anchor, 0, anchor.getHeight());
    }

    /**
     * Looks the typed symbol up for a window: the matches must pass the lookup filter and the
     * search options; a symbol meant at its home exchange keeps the primary listings only.
     */
    public static void lookupSymbol(String text, String exchange, boolean includeExpired, ContractSearchTarget target,
            Component anchor, ContractEditorHandler editorHandler, Predicate<Contract2> filter, SearchOptions options,
            ContractMenuFlavour flavour, IUserInputAcceptor.SymbolInfo symbolInfo) {
        Predicate<Contract2> all = filter != null ? filter : c -> true;
        if (options != null) {
            all = all.and(options::accepts);
        }
        if (symbolInfo == IUserInputAcceptor.SymbolInfo.HOME_EXCHANGE) {
            all = all.and(c -> c.getPrimaryExchange() == null || c.getPrimaryExchange().isEmpty()
                    || c.getPrimaryExchange().equals(c.getExchange()));
        }
        showContractSearch(text, exchange, includeExpired, target, anchor, all, flavour, editorHandler);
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

    /** Whether a contract menu was shown by a search and not replaced since. */
    public boolean hasPopup() {
        return shownMenu != null;
    }

    /** The contract menu shown last; null when none was. */
    public JPopupMenu popup() {
        return shownMenu;
    }

    /** Whether the contract menu shown last is visible. */
    public boolean isVisible() {
        JPopupMenu menu = shownMenu;
        return menu != null && menu.isVisible();
    }
}
