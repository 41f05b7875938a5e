/*
 * Checks which type a selection change event reports for the window event that caused it. Each
 * selection setting's SELECTION_CHANGED event maps to its own type, and any other cause, null
 * included, maps to Unknown. The helper builds every event around a fresh setting with the other
 * arguments null, so only the cause varies between calls.
 */
package app.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import app.gui.ExerciseStyleEvents;
import app.gui.MonthSelection;
import app.gui.MultiplierEvents;
import app.gui.RiskSelection;
import app.gui.TradingClassEvents;
import app.gui.YearSelection;
import belvalio.SingleSelectionSetting;
import feature.volatilitylab.base.ExchangeSelectionSetting;
import feature.volatilitylab.base.VolatilityTypeSelectionSetting;

/** A selection change event tells which single selection setting changed from the window event that caused it. */
class SelectionChangedEventTypeTest {

    /**
     * The setting and the two null arguments are the same in every call, so any difference in the
     * returned type comes from the cause alone.
     */
    private static SingleSelectionSettingsDataEvent$Type typeOf(veldaren.wintab.WintabEvent cause) {
        return new SelectionChangedEvent(new SingleSelectionSetting(), null, cause, null).getType();
    }

    @Test
    void eachSettingsChangeEventGivesItsOwnType() {
        assertEquals(SingleSelectionSettingsDataEvent$Type.Exchange, typeOf(ExchangeSelectionSetting.Events.SELECTION_CHANGED));
        assertEquals(SingleSelectionSettingsDataEvent$Type.TradingClass, typeOf(TradingClassEvents.SELECTION_CHANGED));
        assertEquals(SingleSelectionSettingsDataEvent$Type.ExerciseStyle, typeOf(ExerciseStyleEvents.SELECTION_CHANGED));
        assertEquals(SingleSelectionSettingsDataEvent$Type.Multiplier, typeOf(MultiplierEvents.SELECTION_CHANGED));
        assertEquals(SingleSelectionSettingsDataEvent$Type.VolatilityType, typeOf(VolatilityTypeSelectionSetting.Events.SELECTION_CHANGED));
        // RiskSelection's change event maps to the Root type.
        assertEquals(SingleSelectionSettingsDataEvent$Type.Root, typeOf(RiskSelection.Events.SELECTION_CHANGED));
        assertEquals(SingleSelectionSettingsDataEvent$Type.Year, typeOf(YearSelection.Events.SELECTION_CHANGED));
        assertEquals(SingleSelectionSettingsDataEvent$Type.Month, typeOf(MonthSelection.Events.SELECTION_CHANGED));
    }

    @Test
    void otherEventsAndNoEventAreUnknown() {
        // Another event of the same RiskSelection class gives Unknown, so the mapping follows the
        // event and not its owning class. A null cause also gives Unknown instead of throwing.
        assertEquals(SingleSelectionSettingsDataEvent$Type.Unknown, typeOf(RiskSelection.Events.ROOTS_REFRESHED));
        assertEquals(SingleSelectionSettingsDataEvent$Type.Unknown, typeOf(null));
    }
}
