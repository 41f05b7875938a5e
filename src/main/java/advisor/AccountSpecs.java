package advisor;

/**
 * Handles an account's allocation data on its behalf; the account only holds it.
 */
public interface AccountSpecs {
}
