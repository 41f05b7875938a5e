package trader.rebalance.importmdl;

import jclient.Contract2;
import jcolumn.portfolio.PortfolioTarget;

/** A contract row read from an imported model: the contract and its target weight. */
public interface ContractRowData {
    String getId();

    int getConid();

    Contract2 getContract();

    /** The position as read. */
    String getPosition();

    /** The target of the contract in the model. */
    PortfolioTarget getPercent();

    boolean isValid();
}
