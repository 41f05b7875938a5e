/*
 * Completes a news request once a URL fingerprint is available: onResult stores the fingerprint on
 * the request, builds request properties for the endpoint, then either reports the error code to
 * the listener or sends a NewsRequest through the owning supplier. Any exception raised while
 * building or sending is passed to the listener as its message.
 */
package feature.marketdata;

import feature.marketdata.client.NewsRequest;
import feature.mt.client.news.NewsCallback;
import feature.mt.shared.SharedSource;
import feature.mt.shared.UrlFingerprint;

import java.util.Properties;

class NewsResponseHandler implements ResultCallback
{
    NewsResponseHandler(HmdsReutersSupplier owner, SharedSource request, String endpoint,
            NewsCallback listener)
    {
        this.owner = owner;
        this.request = request;
        this.endpoint = endpoint;
        this.listener = listener;
    }

    @Override
    public void onResult(UrlFingerprint fingerprint)
    {
        // Stored first, so the properties built from the request below see this fingerprint.
        request.setUrlProvider(fingerprint);
        try {
            Properties props = HmdsReutersSupplier.buildRequestPropertiesInternal(endpoint, request);
            // A failed build is signalled by an error_code key rather than an exception, and only
            // that code reaches the listener.
            if (props.containsKey("error_code")) {
                listener.reportFailure(props.getProperty("error_code"));
            } else {
                owner.sendRequest(new NewsRequest(
                        props, request.isEnabled(),
                        request.getHandler()), listener);
            }
        } catch (Exception e) {
            listener.reportFailure(e.getMessage());
        }
    }

    final SharedSource request;
    final String endpoint;
    final NewsCallback listener;
    final HmdsReutersSupplier owner;
}
