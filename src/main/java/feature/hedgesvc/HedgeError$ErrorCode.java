package feature.hedgesvc;

/**
 * Carried by HedgeError. EMPTY_REQUEST and USER_ABORT are reported with no leg.
 */
public enum HedgeError$ErrorCode {
    /**
     * empty input request
     */
    EMPTY_REQUEST,

    /**
     * no contract
     */
    INVALID_CONTRACT,

    /**
     * no account
     */
    INVALID_ACCOUNT,

    /**
     * invalid quantity
     */
    INVALID_SIZE,

    /**
     * user canceled hedge settings dialog
     */
    USER_ABORT,

    /**
     * Algo exchange is inapplicable to the basket order
     */
    ALGO_INAPPLICABLE
}
