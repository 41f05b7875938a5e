package feature.blotter;

import jsecdef.Secdef;

import talnozo.Fraction;

/**
 * One leg of the order an away trade is reported for: its contract, description, side and
 * quantity (Double.MAX_VALUE while none is known), and the away destination chosen for it.
 */
class DestinationCellRenderer {

    final AwayTradeDialog owner;
    private final Secdef contract;
    private final String description;
    private final String sideLabel;
    private final double legQuantity;
    private final String destination;

    DestinationCellRenderer(AwayTradeDialog owner, Secdef contract, String description, String sideLabel,
            double legQuantity, String destination) {
        this.owner = owner;
        this.contract = contract;
        this.description = description;
        this.sideLabel = sideLabel;
        this.legQuantity = legQuantity;
        this.destination = destination;
    }

    /** A leg from a report, whose quantity is a fraction; an unknown fraction counts as no quantity. */
    DestinationCellRenderer(AwayTradeDialog owner, Secdef contract, String description, String sideLabel,
            Fraction legQuantity, String destination) {
        this(owner, contract, description, sideLabel,
            legQuantity == null || Double.isNaN(legQuantity.doubleValue()) ? Double.MAX_VALUE : legQuantity.doubleValue(),
            destination);
    }

    double getLegQuantity() {
        return legQuantity;
    }

    @Override
    public String toString() {
        String qty = legQuantity == Double.MAX_VALUE ? "" : " " + (legQuantity == Math.rint(legQuantity) ? String.valueOf((long) legQuantity) : String.valueOf(legQuantity));
        return sideLabel + qty + " " + (description != null ? description : String.valueOf(contract));
    }
}
