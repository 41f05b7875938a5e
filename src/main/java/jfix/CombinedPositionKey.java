package jfix;

/**
 * Marks the position object a combined-position row stands for (a combo key or a partitioned
 * position); rows hand it to the renderers that build their tooltips.
 */
public interface CombinedPositionKey {
}
