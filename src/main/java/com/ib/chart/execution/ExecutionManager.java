package com.ib.chart.execution;

import java.util.function.Supplier;

import jclient.Contract2;

import talrenex.BaseFilter;
import talrenex.DataRow;

/**
 * Picks the executions a chart trader shows: those of the contract the chart currently trades.
 * The contract is read again on each refresh, so the filter follows contract changes of the
 * chart.
 */
public class ExecutionManager {

    private final Supplier<Contract2> contractSource;
    private final ContractFilter filter = new ContractFilter();
    private volatile Contract2 contract = Contract2.NONE;

    /** @param contractSource gives the contract the chart trades; may give null for none */
    public ExecutionManager(Supplier<Contract2> contractSource) {
        this.contractSource = contractSource;
        refresh();
    }

    /** The filter matching the executions of the chart's contract. */
    public BaseFilter getFilter() {
        return filter;
    }

    /** The contract the executions are picked for. */
    public Contract2 getContract() {
        return contract;
    }

    /** Reads the chart's contract again. */
    public void refresh() {
        Contract2 c = contractSource.get();
        contract = c == null ? Contract2.NONE : c;
    }

    /** Matches execution rows of the same contract id as the chart's contract. */
    private final class ContractFilter extends BaseFilter {

        @Override
        public boolean matches(DataRow row) {
            Contract2 current = contract;
            if (row == null || Contract2.isEmpty(current)) {
                return false;
            }
            Contract2 rowContract = row.getRowContract();
            return rowContract != null && rowContract.getConid() == current.getConid();
        }
    }
}
