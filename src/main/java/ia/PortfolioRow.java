package ia;

import jalrotor.PortfolioPositions;
import jalrotor.PortfolioType;
import jalrotor.def.AccountSpec;

/**
 * The positions one account holds with the broker, as a row of a portfolio group: a portfolio of
 * its own, named by the account.
 */
public class PortfolioRow extends PortfolioPositions {

    private final AccountSpec account;

    public PortfolioRow(AccountSpec account) {
        super(account == null ? "" : account.getAccountId());
        this.account = account == null ? AccountSpec.EMPTY : account;
    }

    /** The account the positions are held in. */
    public AccountSpec getAccountSpec() {
        return account;
    }

    @Override
    public AccountSpec account() {
        return account;
    }

    @Override
    public boolean isAccountSpecific() {
        return true;
    }

    /** An account's positions are held with the broker. */
    @Override
    public PortfolioType getType() {
        return PortfolioType.IB;
    }
}
