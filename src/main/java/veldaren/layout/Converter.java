package veldaren.layout;

/**
 * Constraint of a child in a {@link SizeRequirementLayout}: whether the child grows (and
 * shrinks) with the container along the layout axis, or keeps its preferred span.
 */
public class Converter {

  private final boolean expandable;

  public Converter(boolean expandable) {
    this.expandable = expandable;
  }

  public boolean isExpandable() {
    return expandable;
  }

  /** Whether the constraint lets its child take extra space; null counts as fixed. */
  public static boolean isExpandable(Converter constraint) {
    return constraint != null && constraint.expandable;
  }
}
