package talrenex;

/**
 * The position columns of one contract: the long side and the short side of its position.
 */
class PositionColumns {
    final int contractId;

    PositionColumns(int contractId) {
        this.contractId = contractId;
    }

    /** The session whose contracts the columns value. */
    jclient.ClientContext getModel() {
        return jclient.ClientContext.getInstance();
    }

    /** The long side: positive quantities, zero for a short or flat position. */
    QuantitySource longQuantity() {
        return new PositiveQuantityFilter(this);
    }

    /** The short side: negative quantities, zero for a long or flat position. */
    QuantitySource shortQuantity() {
        return new NegativeQuantityFilter(this);
    }
}
