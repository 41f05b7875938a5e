package feature.volatilitylab.base;

import feature.volatilitylab.ui.HistVolSelectionList;

/** A Volatility Lab content that shows a choice of historical volatility periods. */
public interface ButtonActionHandler {

    HistVolSelectionList getSetting();
}
