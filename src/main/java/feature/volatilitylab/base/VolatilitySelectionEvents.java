package feature.volatilitylab.base;

import veldaren.wintab.SelectionEventSource;
import veldaren.wintab.WintabEvent;

/**
 * Supplies the three VolatilityTypeSelectionSetting events as this selection event source:
 * selection changed, volatility types refreshed, and hide.
 */
final class VolatilitySelectionEvents implements SelectionEventSource {
    @Override
    public WintabEvent getSelectionChangedEvent() {
        return VolatilityTypeSelectionSetting.Events.SELECTION_CHANGED;
    }

    @Override
    public WintabEvent getRefreshedEvent() {
        return VolatilityTypeSelectionSetting.Events.VOLATILITYTYPES_REFRESHED;
    }

    @Override
    public WintabEvent getHideEvent() {
        return VolatilityTypeSelectionSetting.Events.HIDE;
    }
}
