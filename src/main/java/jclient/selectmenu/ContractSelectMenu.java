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
}
