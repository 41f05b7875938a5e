/*
 * Groups account positions by model contract and picks one model to rebalance. The constructor
 * loads the stock-target ids of the named portfolio's model, or none if it is not found.
 * recordPosition feeds each account's ledger to one BalanceCalculator per model conid, created the
 * first time that conid is seen; selectBest then returns the first calculator, in HashMap
 * iteration order, whose shouldRebalance returns true.
 */
package feature.models.checkbalance;

import jalrotor.def.AccountSpec;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jclient.Contract2;

import jfa.models.Model;

import jfix.ColumnFilter;
import jfix.LedgerData;

import portfolio.AccountPosition;
import portfolio.model.AccountSnapshot2;

class CheckBalanceManager
{
    /**
     * Stored for a model whose instrument lookup came back empty, so later positions for it are
     * rejected without repeating the lookup; it never accumulates, so its shouldRebalance returns
     * false.
     */
    private final static BalanceCalculator placeholder = new BalanceCalculator(null,
                                                                               Contract2.EMPTY);

    private Set<Integer> modelIds = new HashSet<Integer>();
    private Map<Integer, BalanceCalculator> calculators = new HashMap<Integer, BalanceCalculator>();

    public CheckBalanceManager(String portfolioId)
    {
        Model portfolio = CheckBalanceUtils.getContext().getAdvisorData().getModels().find(portfolioId);
        if (portfolio != null) {
            modelIds.addAll(portfolio.getStockTargets().keySet());
        }
    }

    public BalanceCalculator selectBest(AccountSnapshot2 snapshot)
    {
        BalanceCalculator best = null;
        for (BalanceCalculator calculator : calculators.values()) {
            // shouldRebalance is evaluated first, so it runs on every calculator, and pickBest
            // runs on each one that qualifies, even after a best one has been found.
            if (calculator.shouldRebalance(snapshot) && (calculator.isMissing(best))) {
                best = calculator;
            }
        }

        return best;
    }

    public boolean recordPosition(AccountPosition position, AccountSpec account, LedgerData ledger)
    {
        // Only model-type contracts listed among the portfolio's stock targets are counted; every
        // other position returns false.
        if (position.getContract().getType() == ColumnFilter.MODEL) {
            if (!modelIds.contains(position.getContract().getConid())) {
                return false;
            }

            Integer key = position.getContract().getConid();
            BalanceCalculator calculator = calculators.get(key);
            if (calculator == null) {
                Contract2 instrument = CheckBalanceUtils.getContext().getContracts().lookup(position.getContract().getInstrumentKey());
                if (Contract2.isEmpty(instrument)) {
                    calculator = placeholder;
                } else {
                    calculator = new BalanceCalculator(position, instrument);
                }

                calculators.put(key, calculator);
            }

            if (calculator == placeholder) {
                return false;
            }

            calculator.accumulate(account, ledger);
            return true;
        }
        return false;
    }
}
