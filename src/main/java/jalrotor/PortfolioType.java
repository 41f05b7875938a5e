package jalrotor;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where positions are held: with the broker itself, away at other institutions (AWAY), or not yet
 * settled (PENDING). Each keeps its balances per currency code.
 */
public enum PortfolioType {
    IB(""),
    AWAY("Away"),
    PENDING("Pending");

    private final String settingsSuffix;
    private final Map<String, AccountBalance> currencyPositions = new ConcurrentHashMap<>();
    private final PortfolioPositions positions = new PortfolioPositions(name());

    PortfolioType(String settingsSuffix) {
        this.settingsSuffix = settingsSuffix;
    }

    /** Appended to settings keys so each type keeps its own layout. */
    public String settingsSfx() {
        return settingsSuffix;
    }

    /** The balances by currency code, "BASE" for the base currency total. */
    public Map<String, AccountBalance> currencyPositionMap() {
        return Collections.unmodifiableMap(currencyPositions);
    }

    /** Stores a balance the server sent, under its currency code. */
    public void updateCurrencyPosition(AccountBalance balance) {
        if (balance != null && balance.getCode() != null) {
            balance.setPortfolioType(this);
            currencyPositions.put(balance.getCode(), balance);
        }
    }

    /** The positions held in portfolios of this type. */
    public PortfolioPositions portfolio() {
        return positions;
    }

    public void clearCurrencyPositions() {
        currencyPositions.clear();
    }
}
