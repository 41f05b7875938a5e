package feature.partitions;

import jclient.ClientContext;

/**
 * Whether the session has portfolio partitions.
 */
public final class PartitionsFeature {
    private static final PartitionsFeature INSTANCE = new PartitionsFeature();

    private PartitionsFeature() {
    }

    public static PartitionsFeature getInstance() {
        return INSTANCE;
    }

    /** True when the server enabled partitions for the session. */
    public boolean isEnabled() {
        ClientContext context = ClientContext.getInstance();
        return context != null && context.getFeatures().isPartitionsEnabled();
    }
}
