package twslaunch.jclient.context;

/** Who the user of the application is: the public, an enterprise, or staff testing or using it inside. */
public enum IApplicationContext$UserScope {
    PUBLIC,
    ENTERPRISE,
    INTERNAL,
    QA;

    /** The scope of the name, ignoring case; PUBLIC for null or an unknown name. */
    public static IApplicationContext$UserScope of( String name) {
        if ( name != null) {
            for ( IApplicationContext$UserScope s : values()) {
                if ( s.name().equalsIgnoreCase( name.trim())) {
                    return s;
                }
            }
        }
        return PUBLIC;
    }
}
