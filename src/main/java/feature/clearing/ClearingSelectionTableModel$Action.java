package feature.clearing;

/**
 * What a click or key on a row of the clearing table did: the row's value was taken over, the
 * edit was cancelled, focus went back to the search, or a search was asked for.
 */
public enum ClearingSelectionTableModel$Action {
    EDITED,
    CANCEL,
    RESET,
    SEARCH
}
