package ia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import calvarel.ia.PortfolioIf;

import jutils.Quantity;

/**
 * The portfolios of several accounts shown as one: a row for each account, found by its account
 * id.
 */
public class PortfolioGroup implements PortfolioIf {

    private final String name;
    private final Map<String, PortfolioRow> rows = new LinkedHashMap<>();

    public PortfolioGroup(String name, Collection<PortfolioRow> portfolios) {
        this.name = name;
        if (portfolios != null) {
            for (PortfolioRow row : portfolios) {
                rows.put(row.getAccountSpec().getAccountId(), row);
            }
        }
    }

    /** The portfolio of the account; null when the group has none for it. */
    public PortfolioRow getPortfolio(String account) {
        return account == null ? null : rows.get(account);
    }

    /** The portfolios of the accounts, in the order they were given. */
    public List<PortfolioRow> getPortfolios() {
        return new ArrayList<>(rows.values());
    }

    @Override
    public String getName() {
        return name;
    }

    /** A group spans several accounts. */
    @Override
    public boolean isAccountSpecific() {
        return false;
    }

    @Override
    public boolean isReal() {
        return true;
    }

    /** Whether some account of the group holds a position of non-zero size. */
    @Override
    public boolean hasOpenPosition() {
        for (PortfolioRow row : rows.values()) {
            for (PortfolioPosition p : row.getPositionList()) {
                if (Quantity.isNonZero(p.getQuantity())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean hasOpenPositionInAnyAccount() {
        return hasOpenPosition();
    }

    /** The contracts held in any account of the group. */
    @Override
    public Set<Integer> getConidSet() {
        Set<Integer> conids = new TreeSet<>();
        for (PortfolioRow row : rows.values()) {
            conids.addAll(row.getConidSet());
        }
        return conids;
    }
}
