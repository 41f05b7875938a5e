package feature.optionexercise.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.optionexercise.OptionExerciseContent.FilterType;
import feature.optionexercise.OptionExerciseContext;
import feature.optionexercise.data.OptionExerciseModel;
import trader.common.tag.Tags;

/** The expiry filter of the option exercise window: the combo and days field write the filter, and the panel follows it. */
class ExerciseOptionsPanelTest {

    private final OptionExerciseModel state = new OptionExerciseModel();
    private final OptionExerciseContext context = (OptionExerciseContext) Proxy.newProxyInstance(
            OptionExerciseContext.class.getClassLoader(), new Class<?>[] { OptionExerciseContext.class },
            (p, m, a) -> "getState".equals(m.getName()) ? state : null);

    @Test
    void choosingNDaysAndTypingTheDaysWritesTheFilterAndShowsTheDays() throws Exception {
        SwingUtilities.invokeAndWait(this::chooseNDaysAndTypeTheDays);
    }

    private void chooseNDaysAndTypeTheDays() {
        ExerciseOptionsPanel panel = new ExerciseOptionsPanel(context);
        assertFalse(panel.daysField.getParent().isVisible());
        panel.filterCombo.setSelectedItem(FilterType.N_DAYS);
        assertEquals(FilterType.N_DAYS, state.getFilterType());
        assertTrue(panel.daysField.getParent().isVisible());
        assertEquals(Tags.DAY.getText(), panel.descriptionLabel.getText());

        panel.daysField.setValue(7);
        panel.daysField.postActionEvent();
        assertEquals(7, state.getDays());
        assertEquals(Tags.DAYS.getText(), panel.descriptionLabel.getText());
        panel.destroy();
    }

    @Test
    void otherFiltersAreStoredWhateverTheDaysAndHideThem() throws Exception {
        SwingUtilities.invokeAndWait(this::storeOtherFilters);
    }

    private void storeOtherFilters() {
        state.setFilter(FilterType.N_DAYS, 3);
        ExerciseOptionsPanel panel = new ExerciseOptionsPanel(context);
        assertTrue(panel.daysField.getParent().isVisible());
        panel.filterCombo.setSelectedItem(FilterType.TODAY);
        assertEquals(FilterType.TODAY, state.getFilterType());
        assertFalse(panel.daysField.getParent().isVisible());

        panel.destroy();
        state.setFilter(FilterType.N_DAYS, 3);
        assertFalse(panel.daysField.getParent().isVisible(), "a destroyed panel no longer follows the state");
    }
}
