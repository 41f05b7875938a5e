package feature.marketdata;

import feature.mt.shared.UrlFingerprint;

/**
 * Told when a news request has been answered, with the fingerprint of the request it answers.
 */
public interface ResultCallback {

	void onResult(UrlFingerprint fingerprint);
}
