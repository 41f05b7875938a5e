package trader.workspace.predefined.bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The workspace bundles a preview window offers. The default source offers the predefined
 * bundles; only the standard bundle may be picked, the locked one is set by the administrator.
 */
public class BundleSource {

    private static final BundleSource DEFAULT = new BundleSource(Bundles.values());

    private final List<WorkspaceBundle> bundles;

    public BundleSource(WorkspaceBundle[] bundles) {
        this.bundles = new ArrayList<>(Arrays.asList(bundles));
    }

    public static BundleSource getDefault() {
        return DEFAULT;
    }

    /** The bundle used when the user picks none. */
    public static WorkspaceBundle getDefaultBundle() {
        return Bundles.STANDARD;
    }

    /** Whether the bundle of the id may be picked: every bundle but the locked one. */
    public static boolean isEditable(String bundleId) {
        return bundleId != null && !Bundles.LOCKED.getId().equals(bundleId);
    }

    public synchronized boolean contains(WorkspaceBundle bundle) {
        return bundles.contains(bundle);
    }

    public synchronized WorkspaceBundle[] getBundles() {
        return bundles.toArray(new WorkspaceBundle[0]);
    }

    public synchronized void add(WorkspaceBundle bundle) {
        if (bundle != null && !bundles.contains(bundle)) {
            bundles.add(bundle);
        }
    }
}
