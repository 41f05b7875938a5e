package belvalio;

/** What a click on the contract column of a table does. */
public enum ContractColumnAction
{
  /** Nothing beyond selecting the row. */
  NONE,
  /** Opens the contract entry to change the row's contract. */
  CHANGE_CONTRACT
}
