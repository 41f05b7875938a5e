package portfolio.model;

/**
 * A crossing found by a trial run: part of a model position that is crossed with the core
 * position instead of being sent to the market.
 */
public class Crossing {

    private final ModelPosition position;
    private final long quantity;

    public Crossing(ModelPosition position, long quantity) {
        this.position = position;
        this.quantity = quantity;
    }

    /** The model position the crossing reduces. */
    public ModelPosition getPosition() {
        return position;
    }

    /** The crossed quantity. */
    public long getQuantity() {
        return quantity;
    }

    @Override
    public String toString() {
        return quantity + " of " + position;
    }
}
