package jtoolbar;

/** Test that picks a toolbar item, e.g. by its text key or icon file. */
interface ContractGroup {

  boolean matches(ToolbarItem item);
}
