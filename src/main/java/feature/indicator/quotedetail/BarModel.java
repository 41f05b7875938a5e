package feature.indicator.quotedetail;

/**
 * The values of the bars a cell draws, and the share of the cell height each bar takes.
 */
public interface BarModel {

    /** The value of the bar; 0 while it has none. */
    double getBar(Bar bar);

    /** The share of the cell height the bar takes, 0 to 1. */
    double getBarRatio(Bar bar);
}
