package scanner;

/**
 * Whether a scan may run with the current content: as it is, only after the results are cleared,
 * or not at all (its scan type or filters are not permitted).
 */
public enum AbstractScannerTabable$QueryState {
    ALLOWED,
    CLEAR_AND_PROCEED,
    PROHIBITED
}
