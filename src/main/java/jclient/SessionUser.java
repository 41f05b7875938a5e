package jclient;

import java.util.prefs.Preferences;

/**
 * The logged-in user as the pages see them: the one-time hints already shown, the layout choices
 * kept in the user's preferences, and what the login allows.
 */
public class SessionUser {

    private final ClientContext session;
    private final Preferences store = Preferences.userNodeForPackage( SessionUser.class).node( "user");
    private final Hints hints = new Hints();
    private final Layout layout = new Layout();
    private final Access access = new Access();

    public SessionUser( ClientContext session) {
        this.session = session;
    }

    /** The name the user logged in with. */
    public String name() { return session.getUserName(); }

    /** Whether the owner names this user, case aside. */
    public boolean matches( String owner) { return owner != null && owner.equalsIgnoreCase( name()); }

    public Hints hints() { return hints; }
    public Layout layout() { return layout; }
    public Access access() { return access; }

    /** One-time hints: each is shown until the user has seen it once. */
    public final class Hints {
        public boolean isRowActionHintPending() { return !store.getBoolean( "hint.rowActionShown", false); }
        public void setRowActionHintShown( boolean shown) { store.putBoolean( "hint.rowActionShown", shown); }
    }

    public final class Layout {
        private final Display display = new Display();

        public Display display() { return display; }
    }

    /** What the pages show. */
    public final class Display {
        public boolean showRowActions() { return store.getBoolean( "display.rowActions", true); }
        public void setShowRowActions( boolean on) { store.putBoolean( "display.rowActions", on); }
    }

    /** What the login allows. */
    public final class Access {
        public boolean isReadOnly() { return session.isReadOnly(); }
    }
}
