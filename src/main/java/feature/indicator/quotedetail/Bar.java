package feature.indicator.quotedetail;

/**
 * One of the bars a quote detail cell draws under its numbers: the full-height top and low bars,
 * and the wide and narrow bars drawn inside them.
 */
public enum Bar {
    TOP_BAR,
    LOW_BAR,
    WIDE_BAR,
    NARROW_BAR
}
