package feature.desktop;

/**
 * The component of a desktop host that holds its tabs.
 */
public interface ThreadStateGuard {
}
