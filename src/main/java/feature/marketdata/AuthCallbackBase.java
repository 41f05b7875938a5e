package feature.marketdata;

import feature.mt.shared.UrlFingerprint;

/**
 * Told when a news service request has been authenticated, with the fingerprint of the request.
 */
public interface AuthCallbackBase {

	void onAuthentication(UrlFingerprint fingerprint);
}
