package jalrorio;

import jsecdef.DerivativeCacheEntry;

/**
 * Follows the loading of a combo from the server: the combo's definition arrives, then the
 * confirmation of its legs; or the loading fails.
 */
public interface ComboLoadCallback {

    /** The server defined the combo: its definition and the combo it was asked for. */
    void onComboLoaded(DerivativeCacheEntry definition, Combo combo);

    /** The combo could not be loaded; the reason. */
    void onFailure(String reason);

    /** The server confirmed the combo's legs, with the price type it prices the combo in. */
    void onLegConfirm(LegConfirmResponse response);
}
