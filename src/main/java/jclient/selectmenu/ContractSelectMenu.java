package jclient.selectmenu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import jclient.Contract2;

/**
 * A menu of contracts to choose from, limited to the security types of its flavour. The first
 * contract is the default one; listeners hear each new selection.
 */
public class ContractSelectMenu {

    private final ContractMenuFlavour flavour;
    private final List<Contract2> items = new ArrayList<>();
    private final List<Consumer<Contract2>> listeners = new CopyOnWriteArrayList<>();
    private Contract2 selected;

    /** @param flavour the security types offered; null for no restriction */
    public ContractSelectMenu(ContractMenuFlavour flavour) {
        this.flavour = flavour;
    }

    /** The security types the menu offers; null when it offers any type. */
    public ContractMenuFlavour getFlavour() {
        return flavour;
    }

    /** Replaces the contracts of the menu; a selection no longer among them is dropped. */
    public synchronized void setItems(List<Contract2> contracts) {
        items.clear();
        if (contracts != null) {
            items.addAll(contracts);
        }
        if (selected != null && !items.contains(selected)) {
            selected = null;
        }
    }

    public synchronized List<Contract2> getItems() {
        return new ArrayList<>(items);
    }

    /** The first contract of the menu; null for an empty menu. */
    public synchronized Contract2 getDefaultItem() {
        return items.isEmpty() ? null : items.get(0);
    }

    /** The contract chosen last, else the default one. */
    public synchronized Contract2 getSelectedItem() {
        return selected != null ? selected : getDefaultItem();
    }

    public void setSelectedItem(Contract2 contract) {
        synchronized (this) {
            selected = contract;
        }
        for (Consumer<Contract2> l : listeners) {
            l.accept(contract);
        }
    }

    public void addSelectionListener(Consumer<Contract2> listener) {
        listeners.add(listener);
    }

    public void removeSelectionListener(Consumer<Contract2> listener) {
        listeners.remove(listener);
    }

    /**
     * Looks the name up as a symbol, or as a contract id for LookupType.CONID, and hands the
     * contract the user chooses to the submitter as the lookup of the source: a single contract
     * found is taken as it is, several are offered in a menu over the submitter's window.
     * onCancel runs when nothing is found or the menu is closed without a choice.
     */
    public static void open(String name, jfix.LookupType type, jclient.WatchlistSource source,
            jsecdef.OrderSubmitter submitter, Runnable onCancel) {
        String text = name == null ? "" : name.trim();
        jfix.RequestBase request = type == jfix.LookupType.CONID && text.matches("\\d+")
                ? jfix.RequestBase.create(null, null, null, Integer.parseInt(text))
                : jfix.RequestBase.forSymbol(text, null);
        jclient.ClientContext.getInstance().symbolUtils().sendRequest(request, response -> {
            jsecdef.OrderBatch entries = response == null || response.getEntries() == null
                    ? jsecdef.OrderBatch.EMPTY : response.getEntries();
            javax.swing.SwingUtilities.invokeLater(() -> choose(new Outcome(text, type), entries, source, submitter, onCancel));
        });
    }

    /** Hands the chosen contract of the entries to the submitter; see open. */
    static void choose(Outcome outcome, jsecdef.OrderBatch entries, jclient.WatchlistSource source,
            jsecdef.OrderSubmitter submitter, Runnable onCancel) {
        if (entries.isEmpty()) {
            if (onCancel != null) {
                onCancel.run();
            }
            return;
        }
        if (entries.size() == 1) {
            submitter.onLookupComplete(source, new jsecdef.OrderBatch(entries), outcome);
            return;
        }
        javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
        boolean[] chosen = { false };
        for (jsecdef.DerivativeCacheEntry entry : entries) {
            String exchange = entry.getExchange();
            javax.swing.JMenuItem item = new javax.swing.JMenuItem(entry.getSymbol()
                    + (exchange == null || exchange.isEmpty() ? "" : " @" + exchange) + " (" + entry.getConid() + ")");
            item.addActionListener(e -> {
                chosen[0] = true;
                submitter.onLookupComplete(source, new jsecdef.OrderBatch(java.util.Collections.singletonList(entry)), outcome);
            });
            menu.add(item);
        }
        menu.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent e) {
                chosen[0] = false;
            }

            @Override
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent e) {
                // a chosen item's action runs after the menu closed, so the check waits for it
                javax.swing.SwingUtilities.invokeLater(() -> {
                    if (!chosen[0] && onCancel != null) {
                        onCancel.run();
                    }
                });
            }

            @Override
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e) {
                chosen[0] = false;
            }
        });
        java.awt.Window owner = submitter.getOwnerWindow() != null ? submitter.getOwnerWindow() : jclient.ClientContext.mainWindow();
        if (owner == null || !owner.isShowing()) {
            submitter.onLookupComplete(source, new jsecdef.OrderBatch(java.util.Collections.singletonList(entries.get(0))), outcome);
            return;
        }
        menu.show(owner, Math.max(0, owner.getWidth() / 2 - 100), Math.max(0, owner.getHeight() / 3));
    }

    /** The lookup a contract was chosen in: the name looked up and how it was read. */
    public static final class Outcome implements jclient.LookupResult {
        private final String name;
        private final jfix.LookupType type;

        public Outcome(String name, jfix.LookupType type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public jfix.LookupType getType() {
            return type;
        }

        @Override
        public String toString() {
            return type + ":" + name;
        }
    }
}
