package advisor;

/**
 * An item of the advisor setup that allocates to accounts, such as an account group or an
 * allocation profile; catalogs of such items are looked up by name.
 */
public interface AccountOwner {
}
