package jtoolbar;

/** Picks which items of a toolbar get a button when the toolbar is rebuilt. */
public interface ToolbarItemFilter {

  /** False while the toolbar is not to be rebuilt at all. */
  boolean isEnabled();

  /** True when the item gets a button. */
  boolean accepts(ToolbarItem item);
}
