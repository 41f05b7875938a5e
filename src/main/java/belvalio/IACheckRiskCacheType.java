package belvalio;

/** Whether the analytics risk check reuses cached results. */
public enum IACheckRiskCacheType
{
  /** Cached results are not reused automatically. */
  AUTO_OFF
}
