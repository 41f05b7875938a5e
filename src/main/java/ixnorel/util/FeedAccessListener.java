package ixnorel.util;

import jclient.RecordEvent;
import jclient.record.AccessLevelListener;
import jclient.record.IAccessLevelListener;

/**
 * Refreshes the subscriber's state when the market data access of its contract changes.
 */
class FeedAccessListener implements AccessLevelListener<RecordEvent> {

    private final ApiDataFeedSubscriber subscriber;

    FeedAccessListener(ApiDataFeedSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onAccessLevelChanged(RecordEvent record, IAccessLevelListener.Action action) {
        ApiDataFeedSubscriber.forceRefresh(subscriber);
    }
}
