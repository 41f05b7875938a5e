package trader.common.data;

/**
 * A content listener that takes the result of a contract request: the contract, or the error.
 */
public interface ContractResultListener extends ContentListener
{
}
