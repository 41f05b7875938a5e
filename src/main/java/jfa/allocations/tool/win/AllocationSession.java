package jfa.allocations.tool.win;

import advisor.FAController;

import jclient.ClientContext;

import jutils.StringUtils;

/**
 * How a profile picked in the tool's profile combo is taken: at once while fund allocation is
 * off, else only when the advisor's setup knows the name as an allocation group or profile.
 */
final class AllocationSession {

    private static final AllocationSession INSTANCE = new AllocationSession();

    /** Checks a picked profile name for the tool's account. */
    interface ProfileValidator {
        boolean isAllowed(String profile, String account);
    }

    private final ProfileValidator validator = AllocationSession::isKnownAllocation;

    private AllocationSession() {
    }

    static AllocationSession current() {
        return INSTANCE;
    }

    /** True while fund allocation is off: a picked profile is only recorded, with no rules to check it against. */
    boolean shouldApplyDirectly() {
        return !ClientContext.getInstance().isAllocationEnabled();
    }

    ProfileValidator getValidator() {
        return validator;
    }

    /** A name the advisor set up as an allocation group or profile; the account does not narrow it. */
    private static boolean isKnownAllocation(String profile, String account) {
        if (StringUtils.isEmpty(profile)) {
            return false;
        }
        FAController setup = ClientContext.getInstance().getProfileStore();
        return setup != null && (setup.getGroups().containsKey(profile) || setup.getProfiles().containsKey(profile));
    }
}
