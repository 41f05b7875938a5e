/*
 * Value key for a curve request made of contract, date and source; equality and hash both use
 * these three fields, so a hash map treats equal requests as one entry.
 */
package altatec.chart;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.odm.ia.HistVolCurve;

import feature.volatilitylab.base.CustomDate;

import java.util.Objects;

/**
 * A request for the historical volatility curves of a contract on one date from one source;
 * equal requests share one subscription.
 */
final class CurveRequest {
    private final ContractID contractId;
    private final CustomDate date;
    private final HistVolCurve.Source source;

    CurveRequest(ContractID contractId, CustomDate date, HistVolCurve.Source source) {
        this.contractId = contractId;
        this.date = date;
        this.source = source;
    }

    ContractID getContractId() {
        return contractId;
    }

    CustomDate getDate() {
        return date;
    }

    HistVolCurve.Source getSource() {
        return source;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CurveRequest)) {
            return false;
        }
        CurveRequest that = (CurveRequest) other;
        // Contract and date compare with equals, so two nulls match; the source compares by
        // reference, so two null sources match too.
        return Objects.equals(contractId, that.contractId) && Objects.equals(date, that.date) && source == that.source;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal requests always get the same
        // hash.
        return Objects.hash(contractId, date, source);
    }

    @Override
    public String toString() {
        return "CurveRequest[" + contractId + " " + date + " " + source + "]";
    }
}
