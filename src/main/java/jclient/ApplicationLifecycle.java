package jclient;

/**
 * The lifecycle states every client shares.
 */
public final class ApplicationLifecycle
{
    /** The states defined by the application itself. */
    public enum DefaultStates implements AnchorComponent
    {
        /** Sent once when all states are cleared, to every listener whatever state it waits for. */
        Notify
    }

    private ApplicationLifecycle()
    {
    }
}
