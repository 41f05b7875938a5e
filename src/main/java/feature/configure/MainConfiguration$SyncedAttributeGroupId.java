package feature.configure;

/**
 * Groups of settings shown by check boxes in several windows at once; the boxes of one group
 * always show the same state (see SyncedAttributeGroups).
 */
public enum MainConfiguration$SyncedAttributeGroupId {
    PRECISE_FX_DATA,
    PRECISE_FX_TRADING,
    ALLOCATION_TRADE_FILTER_MODE
}
