package com.ib.risknav.pfanalytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;

/**
 * Portfolio analytics of one account for one period: the P&L of each contract position and of
 * each cash balance, with the base currency and the P&L method the server used.
 */
public final class Portfolio {

    private final String account;
    private final Currency baseCurrency;
    private final PeriodType period;
    private final PnlCalculationMethod pnlCalculationMethod;
    private final Map<ContractID, Position> positions = new LinkedHashMap<>();
    private final List<Position> cash = new ArrayList<>();

    public Portfolio(String account, Currency baseCurrency, PeriodType period, PnlCalculationMethod pnlCalculationMethod) {
        this.account = account;
        this.baseCurrency = baseCurrency;
        this.period = period;
        this.pnlCalculationMethod = pnlCalculationMethod;
    }

    /**
     * Adds a position; a contract position replaces an earlier one for the same contract, a cash
     * position replaces an earlier one in the same currency. Null is ignored.
     */
    public synchronized void addPosition(Position position) {
        if (position == null) {
            return;
        }
        if (position.isCash()) {
            cash.removeIf(c -> c.getCurrency() != null && c.getCurrency().equals(position.getCurrency()));
            cash.add(position);
        } else {
            positions.put(position.getContractId(), position);
        }
    }

    /** The position of contract {@code conId}, or null when the portfolio has none. */
    public synchronized Position getPosition(ContractID conId) {
        return conId == null ? null : positions.get(conId);
    }

    public synchronized Set<ContractID> getContractIds() {
        return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(positions.keySet()));
    }

    public synchronized Collection<Position> getPositions() {
        return Collections.unmodifiableList(new ArrayList<>(positions.values()));
    }

    public synchronized List<Position> getCashPositions() {
        return Collections.unmodifiableList(new ArrayList<>(cash));
    }

    public String getAccount() {
        return account;
    }

    public Currency getBaseCurrency() {
        return baseCurrency;
    }

    public PeriodType getPeriod() {
        return period;
    }

    /** The P&L method, or null when the response named none. */
    public PnlCalculationMethod getPnlCalculationMethod() {
        return pnlCalculationMethod;
    }

    @Override
    public synchronized String toString() {
        return "Portfolio[" + account + " " + period + " base=" + baseCurrency + " pnl=" + pnlCalculationMethod
                + " positions=" + positions.size() + " cash=" + cash.size() + "]";
    }
}
