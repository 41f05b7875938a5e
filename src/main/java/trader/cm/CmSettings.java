package trader.cm;

/**
 * The settings of the session's client model service: the accounts, balances and investment
 * models it keeps.
 */
public class CmSettings {
}
