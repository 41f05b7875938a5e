package jcolumn.greeks;

/**
 * Base of the vega columns of position tables. The vega is read and formatted by the access marker
 * the column is configured with.
 */
public abstract class GreekVegaColumn extends GreekTickerColumn {

    protected GreekVegaColumn(int columnId, int width) {
        super(columnId, width);
    }
}
