package advisor;

import jclient.ClientContext;

/** Whether the session may allocate orders to account groups by an allocation method. */
public final class AllocationSupport {

    private AllocationSupport() {
    }

    /** True for an advisor's session, the only kind that keeps account groups. */
    public static boolean isAvailable() {
        return ClientContext.getInstance().isAdvisor();
    }
}
