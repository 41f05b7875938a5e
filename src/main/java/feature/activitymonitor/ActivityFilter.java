package feature.activitymonitor;

import jclient.OrderRow;

/**
 * Says which rows an activity monitor page shows; a page without a filter shows all.
 */
@FunctionalInterface
public interface ActivityFilter {

    boolean accepts(OrderRow row);
}
