package trader.alert.data;

import trader.common.tag.Tags;

/** Makes time conditions: met once a given date and time is reached. */
final class TimeCreator extends AlertCreator<TimeAlert> {

    TimeCreator(final int code) {
        super(code);
    }

    @Override
    public String getName() {
        return Tags.TIME.getName();
    }

    @Override
    public String getDescription() {
        return Tags.TIME.getDescription();
    }

    @Override
    public TimeAlert create() {
        return new TimeAlert();
    }
}
