/*
 * Handles the sentiment reply for an AuthCallback's news ids. An error is logged and a retry is
 * scheduled as the model's worker. Results update the model's stored response and fire
 * CONTENT_RECEIVED.
 */
package feature.rss.topnews;

import feature.marketdata.client.SentimentsCallback;

import java.util.List;
import java.util.Map;

import jutils.StringUtils;

import twslaunch.jutils.thread.DelayedTask;

/**
 * handles the sentiment results of a top news request
 */
class TopNewsSentimentListener
	implements SentimentsCallback {
	final AuthCallback owner;

	TopNewsSentimentListener(AuthCallback authCallback) {
		this.owner = authCallback;
	}

	@Override
	public void onError(String errorMessage) {
		StringUtils.logWarning("Failed processing sentiments: " + errorMessage + " Request for {" + StringUtils.describe(owner.newsIds) + "}");
		// The retry runs after 30000 ms, and the delayed task replaces the model's current worker.
		TopNewsModel.accessSetWorker(owner.model, DelayedTask.schedule(30000, new RetrySentimentsTask(this)));
	}

	@Override
	public void onSentiments(Map<String, String> m) {
		TopNewsResponse response = TopNewsModel.responseRefOf(owner.model).get();
		// Ids returned by accessCollectMatchingIds are requested again after 30000 ms; the same
		// response object is stored back before the event fires.
		List<String> reEnqueue = TopNewsModel.accessCollectMatchingIds(response, m);
		if (!reEnqueue.isEmpty()) {
			TopNewsModel.accessSetWorker(owner.model, DelayedTask.schedule(30000, new RequeueSentimentsTask(this, reEnqueue)));
		}
		TopNewsModel.responseRefOf(owner.model).set(response);

		owner.model.fireEvent(TopNewsModelEvent.Type.CONTENT_RECEIVED);
	}

}
