/*
 * Contract for objects that hand out one associated toolbar item.
 */
package jtoolbar;

public interface ToolbarItemProvider {
  
  public ToolbarItem getItem();
}
