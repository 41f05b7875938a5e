package feature.optionseries.selector;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.optionseries.OptionSeriesViewStyle;
import jclient.ClientContext;

/** The option series selector's settings: it opens in the tab view with its strike font size reset to 10. */
class OptionSeriesSelectorConfigTest {

    @Test
    void loadingKeepsTheTabViewAndItsDisplayModeAndSetsFontSizeTen() {
        OptionSeriesSelectorConfig config = new OptionSeriesSelectorConfig();
        config.setDisplayMode("PRICES", OptionSeriesViewStyle.TAB_VIEW_SYTLE);
        config.setFontSizeSetting("14", OptionSeriesViewStyle.TAB_VIEW_SYTLE);
        config.setFontSizeSetting("12", OptionSeriesViewStyle.LIST_VIEW_STYLE);

        ClientContext context = ClientContext.getInstance();
        config.load(context, context.getSettings());

        assertEquals(OptionSeriesViewStyle.TAB_VIEW_SYTLE, config.getViewStyle());
        assertEquals("10", config.getFontSizeValue(OptionSeriesViewStyle.TAB_VIEW_SYTLE));
        assertEquals("PRICES", config.getDisplayMode(OptionSeriesViewStyle.TAB_VIEW_SYTLE));
        assertEquals("12", config.getFontSizeValue(OptionSeriesViewStyle.LIST_VIEW_STYLE));
    }
}
