package veldaren.contract;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import jclient.Contract2;

/**
 * Keeps the contract last chosen in a contract editor and passes each choice to its listeners;
 * emptying the editor clears it.
 */
public class ContractEditorAdapter extends ContractEditorHandler {

    private final List<Consumer<Contract2>> listeners = new CopyOnWriteArrayList<>();
    private volatile Contract2 contract;

    public ContractEditorAdapter(ContractComboEditor editor) {
        super(editor);
    }

    /** The contract last chosen; null while the editor is empty. */
    public Contract2 getContract() {
        return contract;
    }

    public void addListener(Consumer<Contract2> listener) {
        listeners.add(listener);
    }

    public void removeListener(Consumer<Contract2> listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onContractChanged(Contract2 contract) {
        this.contract = contract;
        for (Consumer<Contract2> l : listeners) {
            l.accept(contract);
        }
    }

    @Override
    protected void onReset() {
        this.contract = null;
        for (Consumer<Contract2> l : listeners) {
            l.accept(null);
        }
    }
}
