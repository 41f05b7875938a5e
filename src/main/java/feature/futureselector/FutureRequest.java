package feature.futureselector;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;

/**
 * Resolves the contract a saved future entry stands for and hands it to its resolve listeners.
 * A request made while a layout is restored says so, so listeners can apply the contract first.
 */
public class FutureRequest implements ContractCallback {
    private final Owner owner;
    private final boolean layoutRestore;
    private final List<ResolveListener> listeners = new CopyOnWriteArrayList<>();
    private Contract2 resolved;

    public FutureRequest(Owner owner, boolean layoutRestore) {
        this.owner = owner;
        this.layoutRestore = layoutRestore;
    }

    /** Whether this request was made while a layout is restored. */
    public boolean isLayoutRestore() {
        return layoutRestore;
    }

    public Owner getOwner() {
        return owner;
    }

    /** The contract found so far; null until the request has resolved. */
    public Contract2 getResolved() {
        return resolved;
    }

    public boolean isResolved() {
        return resolved != null;
    }

    /** Adds a listener; one added after resolving is told the result at once. */
    public void addListener(ResolveListener listener) {
        listeners.add(listener);
        Contract2 result = resolved;
        if (result != null) {
            listener.onResolved(result);
        }
    }

    public void removeListener(ResolveListener listener) {
        listeners.remove(listener);
    }

    /** Starts resolving through the saved entry: a subscription or a server request. */
    public void start() {
        owner.load(this);
    }

    @Override
    public void onContract(Contract2 result) {
        resolved = result == null ? Contract2.EMPTY : result;
        for (ResolveListener listener : listeners) {
            listener.onResolved(resolved);
        }
    }
}
