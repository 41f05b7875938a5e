package feature.volatilitylab.volatilitycharttool;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.volatilitylab.base.OptionExpiresSetting;
import solleza.settings.TimePeriods;

/** The settings of a volatility chart tool tab copied into another tab. */
class VolatilityChartToolContentTest {

    private static VolatilityChartToolContent defaults() {
        VolatilityChartToolContent c = new VolatilityChartToolContent();
        c.initDefaults();
        return c;
    }

    @Test
    void aCopyTakesEverySettingWithoutSharingTheEditableOnes() {
        VolatilityChartToolContent edited = defaults();
        edited.setDisplayUnderlyingPrice(false);
        edited.setDisplayUnderlyingImplVol(false);
        edited.setTimePeriod(TimePeriods.ONE_MONTH);
        edited.setSimplified(true);
        edited.setSimplifiedLineColor(Color.RED);
        edited.setSimplifiedBgColor(Color.BLACK);
        edited.setSimplifiedLineWidth(2.5f);
        edited.getSelectedHistVolDays().select(60);
        edited.getExpiresSetting().setExpiryType(OptionExpiresSetting.ExpiryType.CUSTOM);
        edited.getExpiresSetting().setSelectedOptions(List.of("20250620"));

        for (VolatilityChartToolContent tab : new VolatilityChartToolContent[] {copyInto(defaults(), edited), new VolatilityChartToolContent(edited)}) {
            assertFalse(tab.isDisplayUnderlyingPrice());
            assertFalse(tab.isDisplayUnderlyingImplVol());
            assertSame(TimePeriods.ONE_MONTH, tab.getTimePeriod());
            assertTrue(tab.isSimplified());
            assertEquals(Color.RED, tab.getSimplifiedLineColor());
            assertEquals(Color.BLACK, tab.getSimplifiedBgColor());
            assertEquals(2.5f, tab.getSimplifiedLineWidth());
            assertSame(VolatilityChartToolMode.HISTORICAL_VOLATILITY, tab.createChartModel());
            assertEquals(edited.getSelectedHistVolDays(), tab.getSelectedHistVolDays());
            assertEquals(OptionExpiresSetting.ExpiryType.CUSTOM, tab.getExpiresSetting().getExpiryType());
            assertEquals(List.of("20250620"), tab.getExpiresSetting().getSelectedOptions());
            // the copy is updated in place: editing it later leaves the original alone
            assertNotSame(edited.getSelectedHistVolDays(), tab.getSelectedHistVolDays());
            assertNotSame(edited.getExpiresSetting(), tab.getExpiresSetting());
        }
    }

    private static VolatilityChartToolContent copyInto(VolatilityChartToolContent target, VolatilityChartToolContent source) {
        target.copyFrom(source);
        return target;
    }
}
