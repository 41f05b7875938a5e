package feature.bot.statemachine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;

import jfix.ColumnFilter;

import portfolio.PortfolioPosition;

/**
 * The user's portfolio as a bot request is answered with: the account balances (cash positions),
 * the other positions, and the contracts with working orders. It is complete once no contract
 * of the orders is still being looked up.
 */
final class TrackedPortfolio {

    private final List<Contract2> accounts = new ArrayList<>();
    private final List<Contract2> positions = new ArrayList<>();
    private final List<Contract2> orders;
    private final boolean complete;

    TrackedPortfolio(Collection<Contract2> orderContracts, Collection<PortfolioPosition<?>> held, boolean complete) {
        this.orders = Collections.unmodifiableList(new ArrayList<>(orderContracts));
        for (PortfolioPosition<?> position : held) {
            Contract2 contract = position.getContract();
            if (Contract2.isEmpty(contract)) {
                continue;
            }
            if (contract.getSecType() == ColumnFilter.CASH) {
                accounts.add(contract);
            } else {
                positions.add(contract);
            }
        }
        this.complete = complete;
    }

    /** The contracts of the account balances: the cash positions. */
    List<Contract2> getAccounts() {
        return Collections.unmodifiableList(accounts);
    }

    /** The contracts the user has working orders in. */
    List<Contract2> getOrders() {
        return orders;
    }

    /** The contracts of the positions held, cash left out. */
    List<Contract2> getPositions() {
        return Collections.unmodifiableList(positions);
    }

    boolean isComplete() {
        return complete;
    }
}
