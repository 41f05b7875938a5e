package twslaunch.trader.common.tag;

/**
 * Why an address may not be connected to, as the connection check reports it; its text is the
 * reason shown to the user.
 */
public class ConnectTag extends AggregationException implements Localizable {

    private static final long serialVersionUID = 1L;

    public ConnectTag(String description) {
        super(description);
    }

    /** The reason shown to the user. */
    @Override
    public String getText() {
        return getDescription();
    }
}
