package trader.quotedetails;

/** An order shown in a quote details view; it may ask that its cells show no tooltip. */
public interface QuoteOrder {

    /** True when the order's cells show no tooltip, e.g. while its market data is incomplete. */
    boolean isTooltipSuppressed();
}
