package feature.rss.newswire;

/**
 * Which contracts a news page shows headlines for.
 */
public enum NewsContractsSupplier$Mode {
    /** The one contract of the page. */
    SINGLE,
    /** The contracts listed for the page. */
    MULTI,
    /** All contracts that pass the page's news filter. */
    FILTERED,
    /** The traders' insight commentary. */
    TRADERS_INSIGHT
}
