package app.portfolio;

import jclient.record.Subscribable;

/**
 * A subscribed item (e.g. a chart series) that can be brought up to date on request. Unlike the
 * plain re-subscription of Subscribable.refresh, each item decides how it refreshes.
 */
public interface Refreshable extends Subscribable {

    /** Brings the item up to date with its data. */
    @Override
    void refresh();
}
