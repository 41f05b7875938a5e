package feature.destination;

/**
 * Where the routes of an order come from: the destination for each account and whether routing
 * is available at all (null while still unknown).
 */
public interface DefinitionSource {

    /** The destination orders of the account go to; null when the account has none. */
    Destination find(String account);

    Boolean getAvailable();
}
