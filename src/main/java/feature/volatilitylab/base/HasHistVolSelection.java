package feature.volatilitylab.base;

import feature.volatilitylab.ui.HistVolSelectionList;

/** A content with a choice of historical volatility periods, which is its selection setting. */
public interface HasHistVolSelection extends ButtonActionHandler {

    HistVolSelectionList getSelectedHistVolDays();

    @Override
    default HistVolSelectionList getSetting() {
        return getSelectedHistVolDays();
    }
}
