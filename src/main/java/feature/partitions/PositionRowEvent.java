package feature.partitions;

import jclient.Contract2;

import portfolio.PortfolioChangeEvent;
import portfolio.PortfolioChangeEvent$EventType;

/** A change of a combined position row of a portfolio page, with the contract the row is for. */
public class PositionRowEvent extends PortfolioChangeEvent {

    private static final long serialVersionUID = 1L;

    private final transient PositionRow row;
    private final transient Contract2 contract;

    public PositionRowEvent(Object source, PortfolioChangeEvent$EventType type, PositionRow row, Contract2 contract) {
        super(source, type);
        this.row = row;
        this.contract = contract;
    }

    public PositionRow getRow() {
        return row;
    }

    public Contract2 getContract() {
        return contract;
    }

    @Override
    public String toString() {
        return "PositionRowEvent[" + getType() + ", " + row + ", " + contract + "]";
    }
}
