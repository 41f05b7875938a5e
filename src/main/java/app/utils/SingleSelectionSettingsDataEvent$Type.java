/*
 * Names the kind of single selection change, and maps a window-tab event to that kind so that
 * SelectionChangedEvent can be built from a raw event.
 */
package app.utils;

import feature.volatilitylab.base.ExchangeSelectionSetting;
import feature.volatilitylab.base.ExchangeSelectionSetting.Events;
import feature.volatilitylab.base.VolatilityTypeSelectionSetting;

import app.gui.ExerciseStyleEvents;
import app.gui.MultiplierEvents;
import app.gui.TradingClassEvents;

import veldaren.wintab.WintabEvent;

/** Says which of single selection settings changed */
public enum SingleSelectionSettingsDataEvent$Type { Exchange, Multiplier, TradingClass, ExerciseStyle, VolatilityType, Unknown,
    /** Root, expiry year and expiry month of the option model view. */
    Root, Year, Month;
    /** Gives {@link SingleSelectionSettingsDataEvent$Type} for win tab selection event */
    public static SingleSelectionSettingsDataEvent$Type valueOf(WintabEvent e) {
        // Matching is by identity against each known SELECTION_CHANGED constant in turn, with
        // RiskSelection mapping to Root; any other event, null included, gives Unknown.
        if (e == ExchangeSelectionSetting.Events.SELECTION_CHANGED) return Exchange;
        if (e == TradingClassEvents.SELECTION_CHANGED) return TradingClass;
        if (e == ExerciseStyleEvents.SELECTION_CHANGED) return ExerciseStyle;
        if (e == MultiplierEvents.SELECTION_CHANGED) return Multiplier;
        if (e == VolatilityTypeSelectionSetting.Events.SELECTION_CHANGED) return VolatilityType;
        if (e == app.gui.RiskSelection.Events.SELECTION_CHANGED) return Root;
        if (e == app.gui.YearSelection.Events.SELECTION_CHANGED) return Year;
        if (e == app.gui.MonthSelection.Events.SELECTION_CHANGED) return Month;
        return Unknown;
    }
}
