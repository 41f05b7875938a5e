package feature.configure;

/**
 * Watches the structure of the settings tree; the tree nodes keep their observers and tell them
 * when children are added or removed.
 */
public interface ConfigObserver {
}
