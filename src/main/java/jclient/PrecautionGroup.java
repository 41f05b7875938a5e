package jclient;

/**
 * Which set of order precautions (size, quantity and value limits) applies: the regular one,
 * the one for orders from the blotter's tickets, or the one for desk routes.
 */
public enum PrecautionGroup {
    REGULAR,
    BLOTTER_FOR_TICKETS,
    BLOTTER_FOR_DESK_ROUTES
}
