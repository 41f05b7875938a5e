package feature.fx.order;

import feature.fx.cell.QuoteDirection;

import jclient.Order;
import jclient.OrderRow;

/**
 * A row of an FX order: besides the order it knows whether the currency pair is quoted as
 * ordered or inverted, which decides how its buttons and prices are shown.
 */
public class FxOrderRow extends OrderRow {

    private volatile QuoteDirection quoteDirection;

    public FxOrderRow(Order order, QuoteDirection quoteDirection) {
        super(order);
        this.quoteDirection = quoteDirection != null ? quoteDirection : QuoteDirection.DIRECT;
    }

    /** The side of the currency cell the row's values are drawn on: the right for an inverted pair. */
    public feature.fx.cell.CellAlignment getAlignment() {
        return quoteDirection == QuoteDirection.INVERTED ? feature.fx.cell.CellAlignment.RIGHT : feature.fx.cell.CellAlignment.LEFT;
    }

    /** The currency leg the row shows: the quote currency's for an inverted pair, else the base currency's. */
    public feature.fx.cell.FxLeg getLeg() {
        return quoteDirection == QuoteDirection.INVERTED ? feature.fx.cell.FxLeg.SECOND : feature.fx.cell.FxLeg.FIRST;
    }

    public QuoteDirection getQuoteDirection() {
        return quoteDirection;
    }

    /** The pair is quoted the other way round from now on, e.g. after the user flips it. */
    public void setQuoteDirection(QuoteDirection quoteDirection) {
        this.quoteDirection = quoteDirection != null ? quoteDirection : QuoteDirection.DIRECT;
    }
}
