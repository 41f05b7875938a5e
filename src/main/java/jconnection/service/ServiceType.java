package jconnection.service;

/**
 * The kinds of data service a farm connection provides. NONE stands for "any type".
 */
public enum ServiceType {
    NONE,
    MARKET_DATA,
    HISTORICAL_DATA,
    SECDEFARM,
    BASKETPRICE,
    CALCPARM,
    DVD,
    IR,
    MDLNAV;

    /** The type of a name, ignoring case; unknown or blank names give NONE. */
    public static ServiceType fromName(String name) {
        if (name != null) {
            for (ServiceType t : values()) {
                if (t.name().equalsIgnoreCase(name.trim())) {
                    return t;
                }
            }
        }
        return NONE;
    }

    public boolean matches(ServiceType other) {
        return this == NONE || other == NONE || this == other;
    }
}
