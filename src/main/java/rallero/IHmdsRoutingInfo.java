package rallero;

/**
 * What a historical data connection tells the router about its requests: the farm it would rather
 * be served by.
 */
public interface IHmdsRoutingInfo {

    /** The name of the farm the requests prefer; null when any farm of the right kind will do. */
    String getPreferredFarm();
}
