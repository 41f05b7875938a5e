package feature.ui;

/**
 * A tree node that knows whether the tree's filter matched it, so its renderer can show matches
 * differently, e.g. in bold.
 */
public interface FilterAware {

  /** Whether the filter matched this node last time it ran. */
  boolean inFilter();

  /** Marks the node as matched or not by the filter. */
  void inFilter(boolean matched);
}
