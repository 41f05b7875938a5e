package feature.spreadbuilder;

import jclient.Order;

/**
 * What the price grid and the buttons of a spread builder read: the order being built, the state
 * of the grid and the price step between the grid's rows.
 */
public class SpreadBuilderModel {

    private final SpreadBuilderFacade builder;
    private final SpreadBuilderState state;
    /** The price step between two rows of the grid; 0 while none is chosen. */
    private volatile double gridSize;

    SpreadBuilderModel(SpreadBuilderFacade builder) {
        this.builder = builder;
        this.state = new SpreadBuilderState(builder);
    }

    /** The order the builder's view holds; null before one is built. */
    public Order getOrder() {
        return builder.getOrderModel().getOrder();
    }

    public SpreadBuilderState getState() {
        return state;
    }

    public double getGridSize() {
        return gridSize;
    }

    public void setGridSize(double gridSize) {
        this.gridSize = Math.max(0, gridSize);
    }
}
