package belvalio;

/**
 * The user's access rights to the application's menus: unrestricted unless the account is
 * limited to the items open to everyone.
 */
public class AccessRights {
    private volatile boolean unrestricted = true;

    public boolean isUnrestricted() {
        return unrestricted;
    }

    public void setUnrestricted(boolean unrestricted) {
        this.unrestricted = unrestricted;
    }
}
