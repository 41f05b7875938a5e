package feature.configure.panels.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.Settings;
import jclient.ClientContext;
import trader.common.tag.TagCheckBox;

/** The FX precision settings (as the custom settings page loads and stores them): precise trading needs precise data, and both are saved with the page. */
class FxPrecisionPanelTest {

    private final boolean data = ClientContext.instance().settings().fxSettings().isPreciseData();
    private final boolean trading = ClientContext.instance().settings().tradingSettings().isPreciseTrading();

    @AfterEach
    void restore() {
        ClientContext.instance().features().setEnabled("preciseFx", false);
        ClientContext.instance().settings().fxSettings().setPreciseData(data);
        ClientContext.instance().settings().tradingSettings().setPreciseTrading(trading);
    }

    private static void collect(Container root, List<TagCheckBox> out) {
        for (Component c : root.getComponents()) {
            if (c instanceof TagCheckBox) out.add((TagCheckBox) c);
            else if (c instanceof Container) collect((Container) c, out);
        }
    }

    @Test
    void untickingPreciseDataClearsAndLocksPreciseTradingAndBothAreSaved() throws Exception {
        ClientContext.instance().features().setEnabled("preciseFx", true);
        Settings set = ClientContext.instance().settings();
        String[] out = new String[3];
        SwingUtilities.invokeAndWait(() -> {
            set.fxSettings().setPreciseData(true);
            set.tradingSettings().setPreciseTrading(true);
            FxPrecisionPanel page = new FxPrecisionPanel();
            page.load();
            List<TagCheckBox> b = new ArrayList<>();
            collect(page, b);
            TagCheckBox data = b.get(0);
            TagCheckBox trading = b.get(1);
            out[0] = data.isSelected() + " " + trading.isSelected() + " " + trading.isEnabled();
            data.doClick();
            out[1] = data.isSelected() + " " + trading.isSelected() + " " + trading.isEnabled();
            page.store();
            out[2] = set.fxSettings().isPreciseData() + " " + set.tradingSettings().isPreciseTrading();
        });
        assertEquals("true true true", out[0], "data, trading, trading enabled after load");
        assertEquals("false false false", out[1]);
        assertEquals("false false", out[2], "saved");
    }

    @Test
    void storedTradingWithoutDataLoadsUnticked() throws Exception {
        ClientContext.instance().features().setEnabled("preciseFx", true);
        Settings set = ClientContext.instance().settings();
        String[] out = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            set.fxSettings().setPreciseData(false);
            set.tradingSettings().setPreciseTrading(true);
            FxPrecisionPanel page = new FxPrecisionPanel();
            page.load();
            List<TagCheckBox> b = new ArrayList<>();
            collect(page, b);
            out[0] = b.get(0).isSelected() + " " + b.get(1).isSelected() + " " + b.get(1).isEnabled();
        });
        assertEquals("false false false", out[0]);
    }
}
