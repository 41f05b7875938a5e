package feature.marketdata;

/**
 * The callback of a request to the former news history service, which the news suppliers no
 * longer serve; such a request only reports that it is deprecated.
 */
public interface DeprecatedHistoryCallback extends Request
{
}
