package jalrotor.portfolio;

import java.util.Comparator;

import jalrotor.def.AccountSpec;

/**
 * Orders the child rows of a portfolio row: by account, then by position code. Two rows of the
 * same account and code rank equal.
 */
class PositionOrder implements Comparator<PortfolioPosition> {

    @Override
    public int compare(PortfolioPosition a, PortfolioPosition b) {
        AccountSpec accountA = a.getPosition() == null ? null : a.getAccountSpec();
        AccountSpec accountB = b.getPosition() == null ? null : b.getAccountSpec();
        if (accountA != accountB) {
            if (accountA == null)
                return 1;
            if (accountB == null)
                return -1;
            int delta = accountA.compareTo(accountB);
            if (delta != 0)
                return delta;
        }
        String codeA = a.getPosition() == null ? "" : a.getCode();
        String codeB = b.getPosition() == null ? "" : b.getCode();
        return String.CASE_INSENSITIVE_ORDER.compare(codeA == null ? "" : codeA, codeB == null ? "" : codeB);
    }
}
