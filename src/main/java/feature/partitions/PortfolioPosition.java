package feature.partitions;

import jalrotor.def.AccountSpec;

import jclient.Contract2;

import portfolio.PortfolioItem;

/**
 * A position a partition holds in a combination, keyed by the combination's contract (its
 * exchange contract, "EC"); its rows show the EC.
 */
public class PortfolioPosition extends Position implements PortfolioItem {
    private volatile Contract2 ecContract;

    public PortfolioPosition(AccountSpec account, Contract2 ecContract) {
        super(account, ecContract == null ? 0 : ecContract.getConid(), ecContract);
        this.ecContract = ecContract;
    }

    /** The combination's contract the position is kept under. */
    public Contract2 getEcContract() {
        return ecContract;
    }

    /** The key the portfolio keeps the position under: the EC's id, symbol and currency. */
    public jfix.ContractKey getEcKey() {
        Contract2 ec = ecContract;
        return ec == null ? new jfix.ContractKey(getConid(), "", getCurrency())
                : new jfix.ContractKey(ec.getConid(), ec.getSymbol(), ec.getCurrency());
    }

    public void setEcContract(Contract2 ecContract) {
        this.ecContract = ecContract;
        setEc(ecContract);
    }
}
