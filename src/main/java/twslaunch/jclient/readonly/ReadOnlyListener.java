package twslaunch.jclient.readonly;

/**
 * Told when the session switches into or out of read-only mode.
 */
public interface ReadOnlyListener {

    void onReadOnlyChanged( boolean readOnly);
}
