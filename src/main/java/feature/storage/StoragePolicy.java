package feature.storage;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;

/**
 * Which storage areas the session may keep definitions in: an area is on when it was switched on
 * here or when the session's switch "storage.<area key>" is on.
 */
public class StoragePolicy {

    private final ClientContext context;
    private final Set<StorageNamespace> enabled = ConcurrentHashMap.newKeySet();

    public StoragePolicy(ClientContext context) {
        this.context = context;
    }

    public boolean isEnabled(StorageNamespace namespace) {
        return namespace != null && (enabled.contains(namespace) || context.isEnabled("storage." + namespace.getKey()));
    }

    public void setEnabled(StorageNamespace namespace, boolean on) {
        if (on) {
            enabled.add(namespace);
        } else {
            enabled.remove(namespace);
        }
    }
}
