package jclient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jsecdef.IneligibilityReason;

/**
 * Why a contract may not be traded: the ineligibility reasons its last definition sent. A contract
 * without reasons is eligible.
 */
public class ContractEligibility {

    private volatile List<IneligibilityReason> reasons = Collections.emptyList();

    /** The reasons; empty when the contract is eligible. */
    public List<IneligibilityReason> reasons() {
        return reasons;
    }

    /** Replaces the reasons; null counts as none. */
    public void setReasons(List<IneligibilityReason> reasons) {
        this.reasons = reasons == null ? Collections.emptyList()
                : Collections.unmodifiableList(new ArrayList<>(reasons));
    }

    public boolean isEligible() {
        return reasons.isEmpty();
    }
}
