package feature.models.checkbalance;

import portfolio.AccountPosition;

/**
 * Hears the outcome of one model's account check: each unbalanced position, the end of the check,
 * or why it stopped. A checker stops asking once the listener is no longer active.
 */
interface RendererTooltipGenerator {

    /** Whether the check is still wanted; false once it was aborted. */
    boolean isActive();

    /** An account of the model holds a position away from its share of the model. */
    void onUnbalanced(String modelName, String accountId, double modelNlv, AccountPosition position, double accountNlv, int quantity);

    /** Every account of the model was checked. */
    void onComplete();

    /** The account values of the model could not be read. */
    void onError();

    /** The ledger of an account could not be read. */
    void onFailure();
}
