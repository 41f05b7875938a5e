package jfix;

/**
 * The feature switches of a session that requests and settings panels consult, each on or off by
 * name as the server enabled it for the login.
 */
public interface FeatureFlags {

    /** True when the named switch is on. */
    boolean isEnabled(String name);

    /** An advisor's new orders go to the default group rather than a single account. */
    boolean isGroupAllocationDefault();

    /** Orders may close positions across a whole group. */
    boolean isGroupCloseSupported();

    /** Allocations may name a profile alone, without a method. */
    boolean isProfileOnlySupported();

    /** Group names carry their allocation method. */
    boolean isMethodInGroupName();

    /** Orders may carry an allocation of the execution-time kind (tag 6164). */
    default boolean isEtAllocation() {
        return isEnabled("etAllocation");
    }

    /** The allocation profile is sent even when the order names a profile of its own. */
    default boolean alwaysSendProfile() {
        return isEnabled("alwaysSendProfile");
    }

    /** Groups may split orders equally between their accounts. */
    default boolean isEqualMethodSupported() {
        return isEnabled("equalAllocation");
    }

    /** Portfolio aggregation may leave out the positions of prior days. */
    default boolean allowExcludePriorDays() {
        return isEnabled("excludePriorDays");
    }
}
