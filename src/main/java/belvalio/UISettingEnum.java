package belvalio;

/** Display settings that listeners can follow one by one. */
public enum UISettingEnum
{
  /** Advisor accounts of the executing broker are listed without grouping. */
  FA_IBROKER_UNGROUPED,
  /** Quote panels show their details view. */
  QUOTE_DETAILS
}
