package feature.optionexercise.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.optionexercise.OptionExerciseContent.FilterType;
import feature.optionexercise.OptionExerciseContext;
import feature.optionexercise.data.OptionExerciseMode;
import feature.optionexercise.data.OptionExerciseModel;

import trader.common.tag.Tags;

/** The filter part of the option exercise window: combo and days field follow and feed the state. */
class ExerciseOptionsPanelTest {

    private final OptionExerciseModel state = new OptionExerciseModel();

    private ExerciseOptionsPanel panel() throws Exception {
        OptionExerciseContext context = new OptionExerciseContext() {
            @Override public OptionExerciseModel getState() { return state; }
            @Override public trader.tab.ActivatableContainer getTab() { return null; }
            @Override public veldaren.wintab.TabletRegistry getTableEvents() { return null; }
            @Override public jclient.Permissions getPermissions() { return null; }
            @Override public trader.common.hotkey.HotkeyHandler getHotkeyHandler() { return null; }
            @Override public belvalio.AbstractContent getOrMakeContent() { return null; }
            @Override public jtable.row.JtsTableLayout getTableSettings() { return null; }
        };
        ExerciseOptionsPanel[] made = new ExerciseOptionsPanel[1];
        SwingUtilities.invokeAndWait(() -> made[0] = new ExerciseOptionsPanel(context));
        return made[0];
    }

    private static boolean daysShown(ExerciseOptionsPanel p) {
        return p.daysField.getParent().isVisible();
    }

    @Test
    void widgetsStartFromTheStateAndTheUsersChoicesWriteItBack() throws Exception {
        state.setFilter(FilterType.N_DAYS, 7);
        ExerciseOptionsPanel p = panel();
        assertEquals(FilterType.values().length, p.filterCombo.getItemCount());
        assertSame(FilterType.N_DAYS, p.filterCombo.getSelectedItem());
        assertEquals(7, p.daysField.getValue());
        assertEquals(Tags.DAYS.getText(), p.descriptionLabel.getText());
        assertTrue(daysShown(p));

        SwingUtilities.invokeAndWait(() -> p.filterCombo.setSelectedItem(FilterType.TODAY));
        assertSame(FilterType.TODAY, state.getFilterType());
        assertFalse(daysShown(p));

        SwingUtilities.invokeAndWait(() -> {
            p.filterCombo.setSelectedItem(FilterType.N_DAYS);
            p.daysField.setText("1");
            p.daysField.postActionEvent();
        });
        assertSame(FilterType.N_DAYS, state.getFilterType());
        assertEquals(1, state.getDays());
        assertEquals(Tags.DAY.getText(), p.descriptionLabel.getText());
        assertTrue(daysShown(p));

        p.destroy();
        state.setFilter(FilterType.ALL, 1);
        assertTrue(daysShown(p), "a destroyed panel no longer follows the state");
    }

    @Test
    void theUnderlyingSummaryShowsOnlyInEarlyExerciseMode() throws Exception {
        ExerciseOptionsPanel p = panel();
        java.awt.Component summary = ((java.awt.BorderLayout) p.getLayout()).getLayoutComponent(java.awt.BorderLayout.EAST);
        state.setMode(OptionExerciseMode.EARLY_EXERCISE);
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(summary.isVisible());
        state.setMode(OptionExerciseMode.EARLY_NOTIFY);
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(summary.isVisible());
        p.destroy();
    }
}
