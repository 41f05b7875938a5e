package jclient;

/**
 * The account shares window's choices.
 */
public final class AccountSharesFrame {

    /** Which part of an account the shares are shown for. */
    public enum ContextType {
        /** The whole account. */
        WHOLE_U_ACCOUNT,
        /** The account grouped by its models. */
        GROUPED_BY_MODELS,
        /** The models of a partition. */
        PARTITION_MODELS,
        /** The independent part only, without models. */
        INDEPENDENT_ONLY
    }

    private AccountSharesFrame() {
    }
}
