package rallero.api;

/**
 * The account data a view reads.
 */
public interface AccountApi {
}
