/*
 * Drives the Mass Index parameters editor on the Swing event thread. loadSettings fills three
 * integer fields from a saved ChartPeriod, and saveSettings reads them back into the editor's
 * settings. A field that cannot be read sets the invalid flag. The settings dialog is a dynamic
 * proxy whose getControl call returns a plain panel, so the test can see the editor disable it.
 * The fields are found by casting each child component of the editor, in order.
 */
package com.ib.indicators.massindex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ib.indicators.massindex.MassIndexSettings;
import com.ib.indicators.massindex.MassIndexSettings.Property;
import com.ib.support.gui.LabelledInput;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;

/** The Mass Index settings editor: fields filled from the saved periods, entered periods taken back. */
class MassIndexParametersEditorTest {

    private final JPanel methodChoice = new JPanel();
    /**
     * The handler returns null for every method but getControl. That is only valid for methods
     * with object or void results; a method returning a primitive would throw when called.
     */
    private final IndicatorSettingsView dialog = (IndicatorSettingsView) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {IndicatorSettingsView.class}, (p, m, a) -> m.getName().equals("getControl") ? methodChoice : null);

    /** The first, second and sum period fields, in the order the editor adds them. */
    @SuppressWarnings("unchecked")
    private static List<LabelledInput<Integer>> fields(MassIndexParametersEditor editor) {
        // Every child of the editor must be a LabelledInput, or the cast below throws; the Integer
        // type argument is not checked at all.
        List<LabelledInput<Integer>> fields = new ArrayList<>();
        for (Component c : editor.getComponents()) {
            fields.add((LabelledInput<Integer>) c);
        }
        return fields;
    }

    @Test
    void savedPeriodsFillTheFieldsAndEnteredOnesAreTaken() throws Exception {
        // invokeAndWait runs the body on the event thread and waits for it. A failed assertion
        // comes back wrapped in an InvocationTargetException, which the throws clause passes on.
        SwingUtilities.invokeAndWait(() -> {
            ChartPeriod period = new ChartPeriod("massindex");
            MassIndexSettings saved = new MassIndexSettings();
            // Only the first and sum periods are saved; the second keeps its default.
            saved.setValue(Property.FIRST_MA_PERIOD, 4);
            saved.setValue(Property.SUM_PERIOD, 30);
            saved.save(period);
            MassIndexParametersEditor editor = new MassIndexParametersEditor();
            editor.loadSettings(period, dialog);
            List<LabelledInput<Integer>> fields = fields(editor);
            // The fields are in the order first, second, sum: 4 and 30 as saved, and 9 as the
            // untouched default.
            assertEquals(List.of(4, 9, 30), List.of(fields.get(0).getValue(), fields.get(1).getValue(), fields.get(2).getValue()));
            assertFalse(methodChoice.isEnabled(), "the study has no method to choose");

            // The first field is left at 4, so saveSettings must carry it over unchanged while
            // taking 12 and 40 from the other two.
            fields.get(1).setValue(12);
            fields.get(2).setValue(40);
            AtomicBoolean invalid = new AtomicBoolean();
            editor.saveSettings(period, false, invalid);
            assertFalse(invalid.get());
            assertEquals(4, editor.getSettings().getFirstMaPeriod());
            assertEquals(12, editor.getSettings().getSecondMaPeriod());
            assertEquals(40, editor.getSettings().getSumPeriod());
        });
    }

    @Test
    void anUnreadableFieldInTheDefaultsEditorStopsTheApply() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            MassIndexParametersEditor editor = new MassIndexParametersEditor();
            // initialize is used with no saved period; the settings it leaves hold 9 and 25, which
            // the asserts below expect to survive the failed save.
            editor.initialize(dialog);
            List<LabelledInput<Integer>> fields = fields(editor);
            fields.get(0).setValue(5);
            // A null value makes the second field unreadable.
            fields.get(1).setValue(null);
            fields.get(2).setValue(50);
            AtomicBoolean invalid = new AtomicBoolean();
            // The fields are read in order and reading stops at the bad one. The first becomes 5,
            // the second keeps 9, and the sum field's 50 is never taken.
            editor.saveSettings(new ChartPeriod("defaults"), true, invalid);
            assertTrue(invalid.get());
            assertEquals(5, editor.getSettings().getFirstMaPeriod());
            assertEquals(9, editor.getSettings().getSecondMaPeriod(), "kept as it was");
            assertEquals(25, editor.getSettings().getSumPeriod(), "not reached after the bad field");
        });
    }
}
