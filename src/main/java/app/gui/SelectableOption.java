package app.gui;

/** An item of an option menu that can be checked. */
public interface SelectableOption
{
  /** The text of the menu item. */
  String getLabel();

  /** True when the option is the one in effect. */
  boolean isSelected();

  /** Called when the user checks or unchecks the item. */
  void onSelected(boolean selected);
}
