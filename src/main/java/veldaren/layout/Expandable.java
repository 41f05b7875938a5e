package veldaren.layout;

/**
 * A component that can be expanded to show more and collapsed again.
 */
public interface Expandable {

  boolean isExpanded();
}
