package twslaunch.jclient;

/**
 * The user a logon acts for, by id and name.
 */
public final class BeeUser {

    private final String id;
    private final String name;

    private BeeUser( String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The user, or null when neither name nor id is given. */
    public static BeeUser of( String name, String id) {
        boolean noName = name == null || name.isEmpty();
        boolean noId = id == null || id.isEmpty();
        if ( noName && noId) {
            return null;
        }
        return new BeeUser( noId ? "" : id, noName ? "" : name);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + "(" + id + ")";
    }
}
