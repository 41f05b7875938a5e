package feature.optionhedger.write;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import feature.optionhedger.HedgeEntry;
import feature.selector.TristateCheckBox$State;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.OptionRight;

import talnozo.Fraction;

import talrenex.AccountTradingSummary;
import talrenex.TradingSnapshot;

/**
 * The rows of the option writer: one per underlying the covered accounts hold, built from their
 * positions. The underlying's position gives the row's ratio and side, the options held on it the
 * calls and puts already written; with more than one account, each account is a child row. The
 * rows shown are those whose symbol holds the filter text.
 */
class HedgeRowModel {

    /** The positions of one underlying, per account. */
    private static final class Holding {
        Contract2 underlying;
        /** An option of each right the accounts hold on the underlying; null when none. */
        Contract2 callTemplate;
        Contract2 putTemplate;
        final Map<String, double[]> byAccount = new LinkedHashMap<>();

        /** position, calls and puts of the account */
        double[] of(String account) {
            return byAccount.computeIfAbsent(account, k -> new double[3]);
        }
    }

    private final Map<Integer, Holding> holdings = new LinkedHashMap<>();
    private List<HedgeRow> rows = new ArrayList<>();
    private String filter = "";

    /** Reads the positions of the accounts from the session's portfolios and builds the rows anew. */
    synchronized void load(ClientContext session, List<AccountSpec> accounts) {
        holdings.clear();
        if (session != null && session.getAccountData() != null) {
            for (AccountSpec spec : accounts) {
                AccountTradingSummary portfolio = session.getAccountData().getPortfolio(spec);
                if (portfolio == null) {
                    continue;
                }
                for (TradingSnapshot position : portfolio.getAllPositions()) {
                    add(spec.getAccountId(), position.getContract(), position.getOpenQuantity());
                }
            }
        }
        rebuild();
    }

    private void add(String account, Contract2 contract, double quantity) {
        if (contract == null || quantity == 0.0D) {
            return;
        }
        if (contract.isOption()) {
            int key = contract.getUnderlyingConid();
            if (key == 0) {
                return;
            }
            Holding holding = holdings.computeIfAbsent(key, k -> new Holding());
            boolean call = contract.getRightKind() == OptionRight.CALL;
            holding.of(account)[call ? 1 : 2] += quantity;
            if (call && holding.callTemplate == null) {
                holding.callTemplate = contract;
            } else if (!call && holding.putTemplate == null) {
                holding.putTemplate = contract;
            }
            return;
        }
        Holding holding = holdings.computeIfAbsent(contract.getConid(), k -> new Holding());
        holding.underlying = contract;
        holding.of(account)[0] += quantity;
    }

    /** Builds the rows again from the positions last loaded; the options chosen for them are dropped. */
    synchronized void rebuild() {
        List<HedgeRow> built = new ArrayList<>();
        for (Holding holding : holdings.values()) {
            HedgeRow row = buildRow(holding);
            if (row != null) {
                built.add(row);
            }
        }
        Collections.sort(built);
        rows = built;
    }

    private static HedgeRow buildRow(Holding holding) {
        if (holding.underlying == null) {
            return null;
        }
        double total = 0.0D;
        int calls = 0;
        int puts = 0;
        for (double[] values : holding.byAccount.values()) {
            total += values[0];
            calls += (int) values[1];
            puts += (int) values[2];
        }
        if (total == 0.0D) {
            return null;
        }
        // Options of one underlying share their multiplier, so a side without an option held takes
        // the other side's.
        HedgeBound upper = new HedgeBound(template(holding.underlying, OptionRight.CALL.putOrCall(),
                holding.callTemplate != null ? holding.callTemplate : holding.putTemplate));
        HedgeBound lower = new HedgeBound(template(holding.underlying, OptionRight.PUT.putOrCall(),
                holding.putTemplate != null ? holding.putTemplate : holding.callTemplate));
        // A long position is written on as a buy side ('1'); the hedges of a short one stay empty.
        char side = total > 0 ? '1' : '2';
        AccountSpec account = holding.byAccount.size() == 1
                ? new AccountSpec(holding.byAccount.keySet().iterator().next()) : null;
        HedgeRow row = new HedgeRow(holding.underlying, account, new Fraction(Math.abs(total)), side, upper, lower);
        upper.follow(row::getCallOptions);
        lower.follow(row::getPutOptions);
        row.addCallQty(calls);
        row.addPutQty(puts);
        if (holding.byAccount.size() > 1) {
            List<HedgeOption> children = new ArrayList<>();
            for (Map.Entry<String, double[]> e : holding.byAccount.entrySet()) {
                if (e.getValue()[0] == 0.0D) {
                    continue;
                }
                HedgeOption child = new HedgeOption(row, e.getKey(), Math.abs(e.getValue()[0]));
                child.addCallCount((int) e.getValue()[1]);
                child.addPutCount((int) e.getValue()[2]);
                children.add(child);
            }
            Collections.sort(children);
            row.setChildren(children);
        }
        recalculate(row);
        return row;
    }

    /**
     * An option of the right (as its FIX code) on the underlying, standing in until options are
     * chosen; it has the multiplier of the option of that right the accounts hold, if any.
     */
    private static Contract2 template(Contract2 underlying, char right, Contract2 held) {
        Contract2 option = new Contract2(0, underlying.getSymbol(), ColumnFilter.OPT, underlying.getExchange(),
                underlying.getCurrency());
        option.setRight(right);
        option.setUnderlying(underlying);
        if (held != null && held.getMultiplier() > 0.0D) {
            option.setMultiplier(held.getMultiplier());
        }
        return option;
    }

    /** Computes the row's hedges again, e.g. after options were chosen for it. */
    static void recalculate(HedgeRow row) {
        List<HedgeEntry> children = row.getChildRows();
        if (children != null && !children.isEmpty()) {
            row.refreshChildCalls();
            row.refreshChildPuts();
            row.recalculateTotals();
            // A side an account has nothing to do on is unchecked; the row follows its accounts.
            for (HedgeEntry child : children) {
                if (child instanceof HedgeOption) {
                    ((HedgeOption) child).resetCallState();
                    ((HedgeOption) child).resetPutState();
                }
            }
            row.updateCallSelection();
            row.updatePutSelection();
            return;
        }
        row.updateCallHedge();
        row.updatePutHedge();
        // A checked side stays checked while there is something to do on it.
        if (row.getCallSelection() != TristateCheckBox$State.NOT_SELECTED) {
            row.setCallSelected(true);
        }
        if (row.getPutSelection() != TristateCheckBox$State.NOT_SELECTED) {
            row.setPutSelected(true);
        }
    }

    /** Computes the hedges of every row again. */
    synchronized void recalculate() {
        for (HedgeRow row : rows) {
            recalculate(row);
        }
    }

    /** Shows only the rows whose symbol holds the text; a blank text shows all. */
    synchronized void setFilter(String text) {
        filter = text == null ? "" : text.trim().toUpperCase();
    }

    /** The rows the filter lets through, by symbol. */
    synchronized List<HedgeRow> getRows() {
        List<HedgeRow> shown = new ArrayList<>();
        for (HedgeRow row : rows) {
            String symbol = row.getUnderlying().getSymbol();
            if (filter.isEmpty() || symbol != null && symbol.toUpperCase().contains(filter)) {
                shown.add(row);
            }
        }
        return shown;
    }
}
