package feature.integratedticket.config;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

/** The integrated ticket settings page: every stored option is shown on entry and stored back on leaving. */
class IntegratedTicketConfigPageTest {

    private record Option(String name, Predicate<IntegratedTicketConfig> get, BiConsumer<IntegratedTicketConfig, Boolean> set) {
    }

    private static final List<Option> OPTIONS = List.of(
            new Option("firstBase", IntegratedTicketConfig::isFirstBaseOption, IntegratedTicketConfig::setFirstBaseOption),
            new Option("secondBase", IntegratedTicketConfig::isSecondBaseOption, IntegratedTicketConfig::setSecondBaseOption),
            new Option("volume", IntegratedTicketConfig::isShowVolume, IntegratedTicketConfig::setShowVolume),
            new Option("change", IntegratedTicketConfig::isShowChange, IntegratedTicketConfig::setShowChange),
            new Option("high", IntegratedTicketConfig::isShowHigh, IntegratedTicketConfig::setShowHigh),
            new Option("low", IntegratedTicketConfig::isShowLow, IntegratedTicketConfig::setShowLow),
            new Option("open", IntegratedTicketConfig::isShowOpen, IntegratedTicketConfig::setShowOpen),
            new Option("close", IntegratedTicketConfig::isShowClose, IntegratedTicketConfig::setShowClose),
            new Option("turnover", IntegratedTicketConfig::isShowTurnover, IntegratedTicketConfig::setShowTurnover),
            new Option("legend", IntegratedTicketConfig::isLegendShown, IntegratedTicketConfig::setLegendShown),
            new Option("quotePanel", IntegratedTicketConfig::isQuotePanelShown, IntegratedTicketConfig::setQuotePanelShown),
            new Option("caption", IntegratedTicketConfig::isShowCaption, IntegratedTicketConfig::setShowCaption),
            new Option("negative", IntegratedTicketConfig::isShowNegative, IntegratedTicketConfig::setShowNegative),
            new Option("positive", IntegratedTicketConfig::isShowPositive, IntegratedTicketConfig::setShowPositive),
            new Option("alerts", IntegratedTicketConfig::isShowAlerts, IntegratedTicketConfig::setShowAlerts));

    private static void setAll(IntegratedTicketConfig config, boolean on) {
        for (Option o : OPTIONS) {
            o.set().accept(config, on);
        }
    }

    @Test
    void eachOptionShownOnEntryIsStoredBackIntoItsOwnField() throws Exception {
        IntegratedTicketConfig config = new IntegratedTicketConfig();
        IntegratedTicketConfigPage page = new IntegratedTicketConfigPage(config);
        assertSame(page.createComponent(null), page.createComponent(null)); // built once
        for (Option only : OPTIONS) {
            setAll(config, false);
            only.set().accept(config, true);
            page.onEnter(null);
            setAll(config, true); // what the widgets show is stored on leaving
            page.onLeave(null);
            for (Option o : OPTIONS) {
                assertEquals(o == only, o.get().test(config), only.name() + " -> " + o.name());
            }
        }
    }

    @Test
    void theDefaultFontSizeIsStoredAsMinusOneAndASizeAsItself() throws Exception {
        IntegratedTicketConfig config = new IntegratedTicketConfig();
        IntegratedTicketConfigPage page = new IntegratedTicketConfigPage(config);
        page.createComponent(null);
        config.setFontSize(12);
        page.onEnter(null);
        config.setFontSize(0);
        page.onLeave(null);
        assertEquals(12, config.getFontSize());
        config.setFontSize(-1);
        page.onEnter(null);
        page.onLeave(null);
        assertEquals(-1, config.getFontSize());
        config.setFontSize(13); // not offered: the selection stays on Default
        page.onEnter(null);
        page.onLeave(null);
        assertEquals(-1, config.getFontSize());
    }
}
