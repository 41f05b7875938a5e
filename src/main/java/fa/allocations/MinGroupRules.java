package fa.allocations;

import jutils.StringUtils;

/**
 * When an order may carry a minimum allocation quantity: only for a group allocation that has a
 * minimum set.
 */
final class MinGroupRules {

    private MinGroupRules() {
    }

    /**
     * True when the params allocate to a group (not a profile) and name a minimum quantity, so the
     * minimum goes into the message built under mapKey.
     */
    static boolean isAllowedForParams(AllocationParams params, String mapKey) {
        if (params == null || mapKey == null) {
            return false;
        }
        if (StringUtils.isEmpty(params.getMinAllocationQuantity())) {
            return false;
        }
        return params.hasGroupOnly();
    }
}
