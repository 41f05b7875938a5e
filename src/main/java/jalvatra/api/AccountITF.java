package jalvatra.api;

/**
 * An account a risk position is held in, as the risk analysis sees it.
 */
public interface AccountITF {

    /** The account code; "All" stands for the sum over every account. */
    String account();

    /** True for a model portfolio rather than a real account. */
    default boolean isModel() {
        return false;
    }
}
