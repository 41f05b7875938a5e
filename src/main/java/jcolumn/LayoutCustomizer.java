package jcolumn;

public interface LayoutCustomizer {

  /**
   * Modify the specified layout.
   */
  void customize(Layout layout);

  /**
   * Further modification of the layout; does nothing by default.
   */
  default void customizeExtra(Layout layout) {
  }
}
