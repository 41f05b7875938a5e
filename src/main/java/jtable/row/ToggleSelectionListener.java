package jtable.row;

/** Told of row check box selection changes. Implementations override one of the two methods. */
public interface ToggleSelectionListener
{
  default void onToggle(ToggleSelectionEvent event)
  {
    onToggleSelection(event);
  }

  default void onToggleSelection(ToggleSelectionEvent event)
  {
    onToggle(event);
  }
}
