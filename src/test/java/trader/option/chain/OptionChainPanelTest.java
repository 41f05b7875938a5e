package trader.option.chain;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.action.PromoAction;

/** The option chain auto-load panel shows a chain config and saves the user's edits into it. */
class OptionChainPanelTest {

    private interface Work {
        void run() throws Exception;
    }

    private static void onEdt(Work work) throws Exception {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                work.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    private static PredefinedChainConfig monthsConfig(String months) {
        PredefinedChainConfig config = new PredefinedChainConfig();
        config.setUseExpiryRange(false);
        config.setExpiryMonths(months);
        return config;
    }

    @Test
    void editsAreSavedIntoTheConfig() throws Exception {
        onEdt(() -> {
            OptionChainPanel panel = new OptionChainPanel("Chain");
            PredefinedChainConfig config = monthsConfig("MAR");
            config.setStrikesRange(Integer.MAX_VALUE);
            config.setExpiryRange(4);
            panel.applyConfig(config);
            assertEquals(OptionChainPanel.getAllLabel(), OptionChainPanel.getStrikesCombo(panel).getSelectedItem());
            assertEquals("MAR", OptionChainPanel.getMonthsField(panel).getText());
            assertFalse(OptionChainPanel.getExpiriesCombo(panel).isEnabled(), "months mode");

            OptionChainPanel.getStrikesCombo(panel).setSelectedItem("6");
            OptionChainPanel.getMonthsField(panel).setText("MAR,JAN,MAR");
            OptionChainPanel.getAssumeSmartBox(panel).doClick();
            OptionChainPanel.getQuickEntryBox(panel).doClick(); // clears assume-SMART again
            panel.saveConfig(config);
            assertEquals(6, config.getStrikesRange());
            assertEquals("MAR,JAN", config.getExpiryMonths(), "repeats dropped, order kept");
            assertEquals(4, config.getExpiryRange(), "the other mode's value is kept");
            assertFalse(config.isUseExpiryRange());
            assertTrue(config.isUseQuickStockExchange());
            assertFalse(config.isAssumeSmartStk());

            OptionChainPanel.getAssumeSmartBox(panel).doClick();
            assertFalse(OptionChainPanel.getQuickEntryBox(panel).isSelected(), "the two boxes exclude each other");
        });
    }

    @Test
    void badEntriesAreRefusedAndLeaveTheConfigAlone() throws Exception {
        onEdt(() -> {
            OptionChainPanel panel = new OptionChainPanel("Chain", true);
            PredefinedChainConfig config = monthsConfig("JAN");
            panel.applyConfig(config);

            OptionChainPanel.getStrikesCombo(panel).setSelectedItem("11");
            assertThrows(PromoAction.class, () -> panel.saveConfig(config), "more than 10 strikes");
            OptionChainPanel.getStrikesCombo(panel).setSelectedItem("0");
            assertThrows(PromoAction.class, () -> panel.saveConfig(config));
            OptionChainPanel.getStrikesCombo(panel).setSelectedItem("2");
            OptionChainPanel.getMonthsField(panel).setText("JAN,XYZ");
            assertThrows(PromoAction.class, () -> panel.saveConfig(config), "not a month");
            assertEquals(7, config.getStrikesRange(), "nothing is stored when a value is refused");
            assertEquals("JAN", config.getExpiryMonths());

            OptionChainPanel.getMonthsField(panel).setText(OptionChainPanel.getAllLabel().toLowerCase());
            assertEquals(OptionChainPanel.getAllLabel().toLowerCase(), OptionChainPanel.getMonthsField(panel).getText());
            panel.saveConfig(config);
            assertEquals("", config.getExpiryMonths(), "all months is stored as no months");
            assertEquals(2, config.getStrikesRange());
        });
    }
}
