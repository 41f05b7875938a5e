package veldaren.wintab;

/**
 * Source of the wintab events of a window: listeners registered here receive them.
 */
public interface TabletRegistry {

    void addListener(WintabEventListener listener);

    void removeListener(WintabEventListener listener);
}
