/*
 * The test changes the session's shared volatility settings, so it saves the stored VolType first
 * and restores it in finally, where it also destroys the tab. All Swing work runs in one
 * event-thread task: it creates the tab, stores DAILY, builds the panel and collects its radio
 * buttons. It then checks that updateSelection shows the stored type, and that clicking annual and
 * then running a PayloadRunnable for the panel stores ANNUAL.
 */
package feature.volatilitylab.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.volatilitylab.volatilitycharttool.VolatilityChartToolContent;
import feature.volatilitylab.volatilitycharttool.VolatilityChartToolState;

import jclient.ClientContext;

import jfix.VolType;

import belvalio.VolatilitySettings;

/** The lab's volatility period options: they show the stored period and store the one chosen when closed. */
class VolatilityPeriodPanelTest {

    @Test
    void optionsShowTheStoredPeriodAndStoreTheChosenOne() throws Exception {
        VolatilitySettings settings = ClientContext.getInstance().getUserSettings().getVolatilitySettings();
        // The value saved here is put back in finally, so later tests see the setting as it was.
        VolType saved = settings.getVolType();
        VolatilityChartToolContent content = new VolatilityChartToolContent();
        content.initDefaults();
        VolatilityChartToolState[] tab = new VolatilityChartToolState[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                tab[0] = new VolatilityChartToolState(content);
                settings.setVolType(VolType.DAILY);
                VolatilityPeriodPanel panel = content.createSettings(tab[0]);
                List<JRadioButton> buttons = new ArrayList<>();
                // The radio buttons are collected in the panel's component order; the assertions
                // take the first as daily and the second as annual.
                for (java.awt.Component c : panel.getPanel().getComponents()) {
                    if (c instanceof JRadioButton) buttons.add((JRadioButton) c);
                }
                JRadioButton daily = buttons.get(0);
                JRadioButton annual = buttons.get(1);

                panel.updateSelection(tab[0]);
                assertTrue(daily.isSelected());
                assertFalse(annual.isSelected());

                annual.doClick();
                // The stored type is checked only after this runnable has run for the panel
                // following the click.
                new PayloadRunnable(panel, tab[0]).run();
                assertEquals(VolType.ANNUAL, settings.getVolType());

                // Refreshing from the stored value confirms that ANNUAL reads back as the selected
                // option.
                panel.updateSelection(tab[0]);
                assertTrue(annual.isSelected(), "the stored annual period shows when the options open again");
                assertFalse(daily.isSelected());
            });
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                settings.setVolType(saved);
                if (tab[0] != null) tab[0].destroy();
            });
        }
    }
}
