package veldaren.contract;

import java.util.function.Predicate;

import jclient.Contract2;

/**
 * Options of a contract search: the filter the found contracts must pass; no filter takes all.
 */
public class SearchOptions {

    private final Predicate<Contract2> contractFilter;

    public SearchOptions(Predicate<Contract2> contractFilter) {
        this.contractFilter = contractFilter;
    }

    public Predicate<Contract2> getContractFilter() {
        return contractFilter;
    }

    /** Whether a found contract is offered. */
    public boolean accepts(Contract2 contract) {
        return contractFilter == null || contractFilter.test(contract);
    }
}
