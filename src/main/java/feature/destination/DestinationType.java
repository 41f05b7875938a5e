package feature.destination;

/**
 * The kind of an order destination: a routing choice (smart, directed, algo, broker...) or an
 * entity orders are routed to (a user, desk or workgroup).
 */
public enum DestinationType {
    NONE,
    ZERO,
    INVALID,
    SMART,
    SMART_ROUTING,
    DARKONLY,
    DIRECTED,
    BROKER,
    ALGO,
    FAKE,
    AWAY,
    USER,
    DESK,
    WORKGROUP,
    /** The whole firm, whose blotter shows every user's and desk's orders. */
    FIRM;

    /** Whether the type names a user, desk, workgroup or the firm rather than a route. */
    public boolean isEntity() {
        return this == USER || this == DESK || this == WORKGROUP || this == FIRM;
    }

    /** Whether orders sent to this kind of destination are smart routed. */
    public boolean isSmart() {
        return this == SMART || this == SMART_ROUTING || this == DARKONLY;
    }

    /** Whether orders go straight to a chosen exchange rather than being routed. */
    public boolean isDirected() {
        return this == DIRECTED;
    }

    public boolean isFake() {
        return this == FAKE;
    }

    /** Whether the type stands for a real destination an order can be sent to. */
    public boolean isValid() {
        return this != NONE && this != ZERO && this != INVALID;
    }
}
