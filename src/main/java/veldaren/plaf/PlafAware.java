package veldaren.plaf;

/**
 * Marks a window that builds parts of itself for the current look and feel, so it is rebuilt
 * rather than merely repainted when the look and feel changes.
 */
public interface PlafAware {
}
