package portfolio.model;

/**
 * The states an investment run held on the back end passes through before its orders can be
 * aggregated. InvestmentPlan reports the first condition still unmet, in the order listed after
 * READY, and aggregates only once it reaches READY.
 */
public final class BackEndInvestmentInstance {

    private BackEndInvestmentInstance() {
    }

    /** What an investment run still waits for before aggregation. */
    public enum AggCheckState {
        /** Nothing left to wait for: the orders can be aggregated. */
        READY,
        /** The corporate-action and pending-id confirmations are still open. */
        WAITING_CROP_CONFIRM,
        /** Core positions of some account have not arrived. */
        WAITING_CORE_POS,
        /** Core cash balances of some account have not arrived. */
        WAITING_CORE_CASH,
        /** Some executor has not published its order plans. */
        WAITING_EXECUTOR,
        /** The user has not answered the mark-to-market confirmation. */
        WAITING_MTM_RESPONSE
    }
}
