package trader.action;

/** What the window actions may do with a window: move, detach, load, save, print or copy it. */
public interface Flags {
    boolean isMovable();

    boolean isDetachable();

    /** Whether the window supports the actions at all. */
    boolean isSupported();

    boolean isLoadable();

    boolean isSaveable();

    boolean isPrintable();

    boolean isCopyable();
}
