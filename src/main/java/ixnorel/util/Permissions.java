package ixnorel.util;

import jclient.RecordEvent;
import jclient.record.RecordHandle;

/**
 * The handle by which an API data feed subscriber follows its contract's record: each change of
 * the record refreshes the subscriber's state. A fresh subscription, so nothing is kept alive.
 */
class Permissions implements RecordHandle {

    private final ApiDataFeedSubscriber subscriber;

    Permissions(ApiDataFeedSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public boolean keepAliveAllowed() {
        return false;
    }

    @Override
    public void onRecordChanged(RecordEvent event) {
        ApiDataFeedSubscriber.forceRefresh(subscriber);
    }
}
