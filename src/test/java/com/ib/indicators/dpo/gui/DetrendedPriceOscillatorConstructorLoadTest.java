/*
 * Runs the detrended price oscillator's settings editor on the Swing event thread against a dialog
 * built as a dynamic proxy, then inspects the input line panel the proxy hands out. Loading a
 * period that stores a backward trend must add one labelled check box showing false and keep that
 * direction in the editor's current settings. Loading defaults instead shows true.
 */
package com.ib.indicators.dpo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ib.indicators.dpo.DetrendedPriceOscillatorSettings;
import com.ib.support.gui.LabelledInput;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.InputLinePanel;

/** The detrended price oscillator editor: loading builds the forward-trend check box and shows the stored direction. */
class DetrendedPriceOscillatorConstructorLoadTest {

    private final InputLinePanel line = new InputLinePanel();
    private final JPanel view = new JPanel();
    /**
     * The proxy answers getSelectors with the single input line panel and getView with a blank
     * panel; every other dialog method returns null.
     */
    private final IndicatorSettingsView dialog = (IndicatorSettingsView) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {IndicatorSettingsView.class}, (p, m, a) -> m.getName().equals("getSelectors")
                    ? new InputLinePanel[] {line} : m.getName().equals("getView") ? view : null);

    @SuppressWarnings("unchecked")
    private List<LabelledInput<Boolean>> checkBoxes() {
        // Collects the labelled inputs the editor placed on the input line. The cast treats each
        // one as a Boolean check box, and the tests expect exactly one.
        List<LabelledInput<Boolean>> boxes = new ArrayList<>();
        for (Component c : line.getComponents()) {
            if (c instanceof LabelledInput) {
                boxes.add((LabelledInput<Boolean>) c);
            }
        }
        return boxes;
    }

    @Test
    void loadingShowsTheStoredDirectionInTheCheckBox() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ChartPeriod period = new ChartPeriod(new DetrendedPriceOscillatorIndicator());
            DetrendedPriceOscillatorSettings stored = new DetrendedPriceOscillatorSettings();
            stored.setTrendDirection(false);
            // The direction is written into the period first, so loadSettings has a stored value
            // to show.
            stored.writeTo(period);

            IndicatorDefaults editor = new DetrendedPriceOscillatorIndicator().createDefaults();
            editor.loadSettings(period, dialog);

            List<LabelledInput<Boolean>> boxes = checkBoxes();
            assertEquals(1, boxes.size());
            assertEquals(Boolean.FALSE, boxes.get(0).getValue());
            // The editor's current settings follow the loaded period rather than the forward
            // default.
            assertEquals(false, ((DetrendedPriceOscillatorConstructor) editor).getCurrentSettings().getTrendDirection());
        });
    }

    @Test
    void theDefaultsLookForward() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            IndicatorDefaults editor = new DetrendedPriceOscillatorIndicator().createDefaults();
            // loadDefaults is given no period, so the check box shows the forward default.
            editor.loadDefaults(dialog);
            assertEquals(Boolean.TRUE, checkBoxes().get(0).getValue());
        });
    }
}
