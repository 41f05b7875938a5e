package feature.partitions;

import jclient.Contract2;

import portfolio.PortfolioChangeEvent;
import portfolio.PortfolioChangeEvent$EventType;

/**
 * A change of one position row of a portfolio page: the position of the partition it shows and
 * the contract the row is for. Events about the whole portfolio carry no position.
 */
public class PortfolioRowEvent extends PortfolioChangeEvent {

    private static final long serialVersionUID = 1L;

    private final transient Position position;
    private final transient Contract2 contract;

    public PortfolioRowEvent(Object source, PortfolioChangeEvent$EventType type, Position position, Contract2 contract) {
        super(source, type);
        this.position = position;
        this.contract = contract;
    }

    /** The position the row shows; null for events about the whole portfolio. */
    public Position getPosition() {
        return position;
    }

    /** The contract of the row; null or undefined for events about the whole portfolio. */
    public Contract2 getContract() {
        return contract;
    }

    @Override
    public String toString() {
        return "PortfolioRowEvent[" + getType() + ", " + position + ", " + contract + "]";
    }
}
