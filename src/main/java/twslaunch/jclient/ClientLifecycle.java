package twslaunch.jclient;

/**
 * Marks a window that lives as long as the client session and is closed with it.
 */
public interface ClientLifecycle {
}
