package torlerel;

/**
 * A subscriber of a contract's tick source whose updates can be taken either as they come
 * (dynamic) or as a snapshot (static); the tick source it is subscribed to decides which it sends.
 */
public interface StaticDynamicToggle {
}
