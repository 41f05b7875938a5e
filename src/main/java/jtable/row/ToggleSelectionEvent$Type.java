package jtable.row;

/** What happened to a row check box selection. */
public enum ToggleSelectionEvent$Type
{
  SELECTED,
  UNSELECTED,
  /** A select-all starts; the row events follow. */
  ALL_SELECTION_BEGIN,
  ALL_SELECTION_END,
  /** The selection was saved by row key, before the rows are replaced. */
  SAVE_SELECTION,
  RESTORE_SELECTION
}
