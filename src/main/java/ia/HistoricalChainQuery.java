/*
 * Pairs a contract id with a date to key a look-up of option chains as they stood on that date.
 * Equality and hash cover both fields, so two queries for the same contract and date are
 * interchangeable as map keys.
 */
package ia;

import com.ib.jolt.ref.contract.ContractID;

import feature.volatilitylab.base.CustomDate;

import java.util.Objects;

/** A query for the option chains of a contract as they stood on one date */
public final class HistoricalChainQuery {
    private final ContractID contractId;
    private final CustomDate date;

    public HistoricalChainQuery(ContractID contractId, CustomDate date) {
        this.contractId = contractId;
        this.date = date;
    }

    public ContractID getContractId() {
        return contractId;
    }

    public CustomDate getDate() {
        return date;
    }

    /**
     * Either field may be null, and Objects.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HistoricalChainQuery)) return false;
        HistoricalChainQuery q = (HistoricalChainQuery) o;
        return Objects.equals(contractId, q.contractId) && Objects.equals(date, q.date);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contractId, date);
    }

    @Override
    public String toString() {
        return "HistoricalChainQuery[" + contractId + " " + date + "]";
    }
}
