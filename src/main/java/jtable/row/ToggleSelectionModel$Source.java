package jtable.row;

/** Which view a row check box selection belongs to. */
public enum ToggleSelectionModel$Source
{
  PERFORMANCE_PORTFOLIO,
  PERFORMANCE_TEST_TRADES
}
