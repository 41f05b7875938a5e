package jcolumn.greeks;

/**
 * Base of the theta columns of position tables. The theta is read and formatted by the access marker
 * the column is configured with.
 */
public abstract class GreekThetaColumn extends GreekTickerColumn {

    protected GreekThetaColumn(int columnId, int width) {
        super(columnId, width);
    }
}
