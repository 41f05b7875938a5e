/*
 * Derives window permissions from the model's news sources. With no sources, only canTrade is
 * true. Otherwise the first source decides: editing is allowed when it is subscribed, and viewing
 * when it is unsubscribed but has a non-empty service id.
 */
package feature.rss.topnews;

import feature.popup.FeaturePopup;
import feature.rss.newswire.NewsFeed;

import java.util.Collection;
import java.util.Set;

import veldaren.wintab.WintabFeatures;

import jutils.StringUtils;

/**
 * defines Top NEWS specific content access policies
 */
class TopNewsSubscriptionPolicy
	implements WintabFeatures {
	final TopNewsModel owner;

	TopNewsSubscriptionPolicy(TopNewsModel model) {
		this.owner = model;
	}

	@Override
	public boolean canTrade() {
		// True when the model has no sources; the other checks use this as their "no source" test.
		return StringUtils.isEmpty((Collection<?>) TopNewsModel.getSourcesOf(owner));
	}

	@Override
	public boolean canEdit() {
		if (canTrade()) {
			return false;
		}
		NewsFeed source = TopNewsModel.getFirstSourceOf(owner);
		return source != null && source.isSubscribed();
	}

	@Override
	public boolean canView() {
		if (canTrade()) {
			return false;
		}
		NewsFeed source = TopNewsModel.getFirstSourceOf(owner);
		return source != null && !source.isSubscribed() && !source.serviceId().isEmpty();
	}

	@Override
	public Set<String> getNames() {
		if (canTrade()) {
			// Returns null both when there are no sources and when the first source is null.
			return null;
		}

		NewsFeed source = TopNewsModel.getFirstSourceOf(owner);
		if (source == null) {
			return null;
		}
		return source.serviceId();
	}

	@Override
	public FeaturePopup getPopup() {
		return null;
	}
}
