/*
 * Adapts one Callback to another. On success it turns the received string into a query string
 * through PlaylistRegistry and appends it to the source stream url, unless signing is disabled. It
 * then hands the url to the wrapped callback; failures pass straight through. Two instances are
 * equal when their sources are equal and they wrap the same callback object.
 */
package feature.livetv;

import jutils.StringUtils;
import jutils.async.Callback;

/**
 * Wraps a Callback and appends a signed parameter for BBTV urls
 */
class UrlSignCallback implements Callback<String> {

	private final StreamUrl source;
	private final Callback<String> callback;

	public UrlSignCallback(StreamUrl source, Callback<String> callback) {
		this.source = source;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String s) {
		StringUtils.debug("UrlSignAggregator: BBTVCallback: signed stream url:  " + source);
		String isAndroidParam = PlaylistRegistry.toQueryString(s);
		// Example: a source url ending in "/live.m3u8" becomes "/live.m3u8?" plus the query. When
		// signing is disabled, the plain url is forwarded and the computed query goes unused.
		String url = StringUtils.isSignDisabled() ? source.getUrl() : source.getUrl() + "?" + isAndroidParam;
		callback.onSuccess(url);
	}

	@Override
	public void onFailure(Throwable t) {
		StringUtils.debug("UrlSignAggregator: BBTVCallback: failed stream url:  " + source);
		callback.onFailure(t);
	}

	@Override
	public boolean equals(Object obj) {
		StringUtils[] markers = PlayerController.state();
		Object candidate = obj;
		if (markers == null) {
			if (!(candidate instanceof UrlSignCallback)) {
				return false;
			}
			candidate = obj;
		}
		UrlSignCallback other = (UrlSignCallback) candidate;
		Callback compared = this;
		if (markers == null) {
			// Sources are compared with StreamUrl.equals, which compares keys. The wrapped
			// callbacks must be the very same object.
			if (!((UrlSignCallback) compared).source.equals(other.source)) {
				return false;
			}
			compared = callback;
		}
		return compared == other.callback;
	}

	@Override
	public int hashCode() {
		return StringUtils.hash(new Object[]{source, callback});
	}

}
