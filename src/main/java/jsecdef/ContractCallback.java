package jsecdef;

/**
 * Receives the contract a security definition search settles on; the lookup hooks are those of
 * every contract answer.
 */
public interface ContractCallback extends trader.common.data.ContractCallback {
}
