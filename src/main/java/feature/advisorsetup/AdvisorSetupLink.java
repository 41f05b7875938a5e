package feature.advisorsetup;

import java.util.EventObject;

import feature.clearing.AllocationMatcher;

/**
 * Opens advisor setup on the allocation a clicked clearing link names.
 */
public final class AdvisorSetupLink {

    private AdvisorSetupLink() {
    }

    /** Opens advisor setup at the group, profile or model the matcher stands for. */
    public static void open(AllocationMatcher matcher, EventObject event) {
        AdvisorSetupAction.openFromSelection(matcher, event);
    }
}
