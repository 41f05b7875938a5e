/*
 * Drops the event and only logs that it was ignored.
 */
package feature.event;

import jutils.StringUtils;

final class IgnoredEventHandler implements SummaryModel {

    @Override
    public void dispatch(ComponentProvider event) {
        StringUtils.log("Event %s ignored", event);
    }
}
