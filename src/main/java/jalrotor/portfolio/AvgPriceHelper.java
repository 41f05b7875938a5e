package jalrotor.portfolio;

import java.math.RoundingMode;

/**
 * Keeps the unrounded average price of the cell a portfolio column renders and the rounding the
 * column showed it with, so that the exact price can be shown next to the rounded one.
 */
public class AvgPriceHelper {
    private final PortfolioTableColumn column;
    private final Object owner;
    private double price = Double.MAX_VALUE;
    private RoundingMode rounding;

    /** @param owner what the prices belong to; null for the column's current row */
    public AvgPriceHelper(PortfolioTableColumn column, Object owner) {
        this.column = column;
        this.owner = owner;
    }

    /** Takes the exact price of the cell about to be drawn and how it was rounded. */
    public void update(double price, RoundingMode rounding) {
        this.price = price;
        this.rounding = rounding;
    }

    public double getPrice() {
        return price;
    }

    public RoundingMode getRounding() {
        return rounding;
    }

    /** Whether a price was given. */
    public boolean hasPrice() {
        return price != Double.MAX_VALUE && !Double.isNaN(price);
    }

    public PortfolioTableColumn getColumn() {
        return column;
    }

    public Object getOwner() {
        return owner;
    }
}
