package feature.destination;

/**
 * The session's destination service: gives the destination tree and its helpers.
 */
public class DestinationService {

    private final DestinationUtil util;

    public DestinationService(DestinationUtil util) {
        this.util = util != null ? util : DestinationUtil.getInstance();
    }

    /** The helpers of the session's destination tree. */
    public DestinationUtil getDestinationUtil() {
        return util;
    }
}
