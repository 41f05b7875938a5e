package ia;

/**
 * The topic the portfolio analytics write their log lines under, so they can be found together.
 */
public final class IaLog {

    /** The log topic of the analytics. */
    public static final String TOPIC = "IA";

    private IaLog() {
    }
}
