package jclient;

import fa.allocations.AllocationParams;

import jutils.flags.Flag;

/**
 * The advisor's allocation parameters of the session: the default ones new orders take and the
 * ones in use now, and the size settings of allocated orders.
 */
public class AllocationManager {
    private final SizeSettings sizeSettings = new SizeSettings();
    private final AllocationParams defaultParams = new AllocationParams();
    private volatile AllocationParams currentParams;

    public SizeSettings sizeSettings() {
        return sizeSettings;
    }

    public AllocationParams defaultParams() {
        return defaultParams;
    }

    /** The parameters in use: the default ones until others are chosen. */
    public AllocationParams currentParams() {
        AllocationParams params = currentParams;
        return params != null ? params : defaultParams;
    }

    public void setCurrentParams(AllocationParams params) {
        currentParams = params;
    }

    /** The size settings of allocated orders. */
    public static class SizeSettings {
        /** The flag an order gets once its allocated size was modified (bit 36 of the order flags). */
        private static final Flag MODIFIED = new Flag(36);

        public Flag modifiedFlag() {
            return MODIFIED;
        }
    }
}
