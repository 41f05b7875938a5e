package feature.company.fundamentals.logic;

import jclient.Contract2;

/**
 * A contract editor's history kept in a tool's settings: a contract picked in the editor is stored
 * there under the editor's id.
 */
public abstract class QuoteElementProvider implements veldaren.contract.QuoteElementSource {

    /** Stores the contract picked in the editor with the given id. */
    public abstract void storeContract(Object id, Contract2 contract);

    @Override
    public void addContract(Object editorId, Contract2 contract) {
        storeContract(editorId, contract);
    }
}
