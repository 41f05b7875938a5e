package feature.description;

import feature.company.ratios.RatingsSource;

import trader.common.tag.Tags;

/**
 * The ratios part of a description: its section of company ratios, whether the ratios are in
 * already or still to be asked for.
 */
class CellValueCalculator extends DescriptionSection {

    CellValueCalculator() {
        super(Tags.FUNDAMENTALS);
    }

    @Override
    public boolean test(DescriptionItem item) {
        if (!(item instanceof BaseOrderSetting)) {
            return false;
        }
        Object source = ((BaseOrderSetting) item).getSource();
        return source == null || source instanceof RatingsSource;
    }
}
