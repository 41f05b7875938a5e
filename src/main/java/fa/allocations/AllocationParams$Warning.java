package fa.allocations;

/** Whether resetting an allocation reports a cleared profile of a submitted order. */
public enum AllocationParams$Warning {
    ISSUE_WARNING,
    DONT_ISSUE_WARNING
}
