package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The windows entering orders for contracts, such as a close dialog: each registers the
 * contracts it works on with a task run when it lets them go.
 */
public class ContractEditors {

    private final Map<Integer, Map<Object, Runnable>> editors = new ConcurrentHashMap<>();

    /** Records that the owner enters orders for the contract; onRelease runs when it unregisters. */
    public void register( Contract2 contract, Object owner, Runnable onRelease) {
        if ( contract == null || owner == null) {
            return;
        }
        editors.compute( contract.getConid(), ( k, owners) -> {
            Map<Object, Runnable> map = owners == null ? new ConcurrentHashMap<>() : owners;
            map.put( owner, onRelease == null ? () -> { } : onRelease);
            return map;
        });
    }

    public boolean isRegistered( Contract2 contract, Object owner) {
        Map<Object, Runnable> owners = contract == null ? null : editors.get( contract.getConid());
        return owners != null && owners.containsKey( owner);
    }

    /** Whether any window enters orders for the contract. */
    public boolean isEdited( Contract2 contract) {
        Map<Object, Runnable> owners = contract == null ? null : editors.get( contract.getConid());
        return owners != null && !owners.isEmpty();
    }

    /** Lets go of every contract of the owner, running their release tasks. */
    public void unregister( Object owner) {
        for ( Map<Object, Runnable> owners : editors.values()) {
            Runnable release = owners.remove( owner);
            if ( release != null) {
                release.run();
            }
        }
        for ( Integer conid : editors.keySet()) {
            editors.computeIfPresent( conid, ( k, owners) -> owners.isEmpty() ? null : owners);
        }
    }
}
