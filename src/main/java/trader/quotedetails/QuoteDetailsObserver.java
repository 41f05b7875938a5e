package trader.quotedetails;

/**
 * A row of the quote details table that shows performance data; the performance columns render
 * only rows of this kind.
 */
public interface QuoteDetailsObserver extends RowData {
}
