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

    /** The login versions the farms of each type answered with; absent until a logon was answered. */
    private static final java.util.Map<ServiceType, Integer> LOGIN_VERSIONS = new java.util.concurrent.ConcurrentHashMap<>();

    /** The login version the farms of this type answered with; -1 until one was answered. */
    public int loginVersion() {
        return LOGIN_VERSIONS.getOrDefault(this, -1);
    }

    /** Records the login version a farm of this type answered with. */
    public void setLoginVersion(int version) {
        LOGIN_VERSIONS.put(this, version);
    }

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
