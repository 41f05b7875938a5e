package feature.pb.data;

/**
 * The balances of the account an invest or divest request is made for, as the request keeps
 * them.
 */
public class AccountBalances {
}
