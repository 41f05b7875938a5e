package trader.common;

/**
 * Marks a window that places itself next to the component it was opened from, rather than where
 * the saved layout puts windows.
 */
public interface PlacementAware {
}
