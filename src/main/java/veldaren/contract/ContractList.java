package veldaren.contract;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jclient.Contract2;

/**
 * The contracts recently shown in a contract editor, newest first, each once. A shared list is the
 * one of the whole session, so every editor made with it offers the same recent contracts;
 * otherwise the list belongs to its editor alone.
 */
public class ContractList {

    /** How many contracts a list keeps. */
    public static final int MAX_SIZE = 12;

    private static final LinkedList<Contract2> SESSION = new LinkedList<>();

    private final LinkedList<Contract2> contracts;
    private ContractComboEditor editor;

    public ContractList(ContractComboEditor editor, boolean shared) {
        this.editor = editor;
        this.contracts = shared ? SESSION : new LinkedList<>();
    }

    /** The editor the list belongs to; null after dispose. */
    public ContractComboEditor getEditor() {
        return editor;
    }

    /** Puts the contract first; an empty contract changes nothing. */
    public void setContract(Contract2 contract) {
        if (Contract2.isNull(contract) || contract.isEmpty()) {
            return;
        }
        synchronized (contracts) {
            contracts.removeIf(c -> c.getId() == contract.getId() && c.getId() != 0 || c.equals(contract));
            contracts.addFirst(contract);
            while (contracts.size() > MAX_SIZE) {
                contracts.removeLast();
            }
        }
    }

    /** The contracts, newest first. */
    public List<Contract2> getContracts() {
        synchronized (contracts) {
            return new ArrayList<>(contracts);
        }
    }

    /** Lets go of the editor; a list of its own is emptied, the session list is kept. */
    public void dispose() {
        if (contracts != SESSION) {
            synchronized (contracts) {
                contracts.clear();
            }
        }
        editor = null;
    }
}
