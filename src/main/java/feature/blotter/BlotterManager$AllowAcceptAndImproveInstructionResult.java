package feature.blotter;

/**
 * Whether an accept-and-improve instruction may go with an accepted ticket, and why not.
 */
public enum BlotterManager$AllowAcceptAndImproveInstructionResult {
    ALLOW,
    FEATURE_DISABLED,
    TICKET_NEVER_ACCEPTED,
    NO_WORKING_ORDERS
}
