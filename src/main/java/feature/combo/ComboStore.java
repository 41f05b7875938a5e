package feature.combo;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;

import jfix.ColumnFilter;
import jfix.RequestBase;
import jfix.ServiceError;

import jsecdef.SecdefResponse;

/**
 * The combos of a session stored at the server under their keys. Loading a key asks the server
 * for the combo's definition; a key the server answered is remembered, so it is answered at once.
 */
public final class ComboStore {

    private static final Map<ClientContext, ComboStore> STORES = new WeakHashMap<>();

    private final WeakReference<ClientContext> context;
    /** The keys whose combo the server has sent. */
    private final Set<String> loaded = ConcurrentHashMap.newKeySet();

    private ComboStore(ClientContext context) {
        this.context = new WeakReference<>(context);
    }

    /** The store of the session, made on first use. */
    public static synchronized ComboStore of(ClientContext context) {
        return STORES.computeIfAbsent(context, ComboStore::new);
    }

    /** Loads the combo stored under the key; the callback gets null on success, else the error. */
    public void load(String key, ComboLoadCallback callback) {
        if (loaded.contains(key)) {
            callback.onLoaded(null);
            return;
        }
        ClientContext session = context.get();
        if (session == null) {
            callback.onLoaded(toError(null));
            return;
        }
        RequestBase request = RequestBase.create(key, ColumnFilter.COMBO, null, 0);
        session.sendRequest(request, null, response -> {
            ServiceError error = toError(response);
            if (error == null) {
                loaded.add(key);
            }
            callback.onLoaded(error);
        });
    }

    private static ServiceError toError(SecdefResponse response) {
        if (response == null || response.isFailed()) {
            return new ServiceError(-1, response == null ? "" : response.getText());
        }
        return response.getEntries() == null || response.getEntries().isEmpty() ? new ServiceError(0, response.getText()) : null;
    }
}
