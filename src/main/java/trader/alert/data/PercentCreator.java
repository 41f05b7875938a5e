package trader.alert.data;

import trader.common.tag.Tags;

/** Makes margin cushion conditions: met when the account's margin cushion crosses a percent. */
final class PercentCreator extends AlertCreator<MarginCushionAlert> {

    PercentCreator(final int code) {
        super(code);
    }

    @Override
    public String getName() {
        return Tags.MARGIN_CUSHION_TAG.getName();
    }

    @Override
    public String getDescription() {
        return Tags.MARGIN_CUSHION_TAG.getDescription();
    }

    @Override
    public MarginCushionAlert create() {
        return new MarginCushionAlert();
    }
}
