/*
 * Carries the news ids taken from a top news response through news authentication. Once a token
 * arrives, it builds a sentiments request for those ids and hands it to the HMDS supplier,
 * together with a listener that receives this callback.
 */
package feature.rss.topnews;

import feature.marketdata.AuthCallbackBase;
import feature.marketdata.RequestDefaults;
import feature.mt.shared.UrlFingerprint;
import feature.mt.shared.reuters.ReutersSentimentsRequest;

import java.util.List;

import jutils.StringUtils;

class AuthCallback implements AuthCallbackBase {

    final List newsIds;
    final int count;
    final TopNewsModel model;

    AuthCallback(TopNewsModel model, List newsIds, int count) {
        this.model = model;
        this.newsIds = newsIds;
        this.count = count;
    }

    @Override
    public void onAuthentication(UrlFingerprint fingerprint) {
        String token = fingerprint.getToken();
        // An empty token ends the flow after logging the fingerprint's message, so no sentiments
        // request is sent.
        if (StringUtils.isEmpty(token)) {
            StringUtils.error("News Authentication failed: " + fingerprint.getMessage());
            return;
        }
        ReutersSentimentsRequest request = ReutersSentimentsRequest.create(newsIds, fingerprint, RequestDefaults.get());
        TopNewsModel.accessClient().getServices().getHmdsSupplier()
                .requestSentiments(request, new TopNewsSentimentListener(this));
    }
}
