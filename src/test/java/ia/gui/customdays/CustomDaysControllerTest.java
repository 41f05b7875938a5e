package ia.gui.customdays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.volatilitylab.base.CustomDate;
import ia.altatec.model.AltaTecPanel;
import ia.termstruct.TermStructModel;
import ia.termstruct.TermStructSelectable;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/** The custom-days selector follows the model's day selection while the controller listens. */
class CustomDaysControllerTest {

    /** A model with a day selection and its registered listeners. */
    private static final class Model implements TermStructModel<Object> {
        final List<CustomDate> selection = new ArrayList<>();
        final List<WintabEventListener> listeners = new ArrayList<>();

        @Override public Object getContent() { return null; }
        @Override public TermStructSelectable.SelectionSource getChartModel() { return () -> selection; }
        @Override public boolean acceptDay(Calendar day) { return true; }
        @Override public void addListener(WintabEventListener l) { listeners.add(l); }
        @Override public void removeListener(WintabEventListener l) { listeners.remove(l); }
        @Override public boolean isInactive() { return false; }

        void fire(WintabEvent event) {
            new ArrayList<>(listeners).forEach(l -> l.onEvent(event));
        }
    }

    @Test
    void selectorFollowsSelectionUntilDestroyed() throws Exception {
        Model model = new Model();
        SwingUtilities.invokeAndWait(() -> {
            model.selection.add(CustomDate.today);
            CustomDaysController controller = new CustomDaysController(model, false);
            CustomDayDefaults panel = controller.getPanel();
            assertEquals(1, panel.getItems().size(), "filled from the model at once");
            assertEquals(List.of(controller), model.listeners);

            model.selection.add(CustomDate.lastWeekDate);
            model.fire(new TermStructSelectable(() -> model.selection, null));
            assertEquals(2, panel.getItems().size(), "a selection event reloads the days");

            model.selection.add(CustomDate.threeDaysDate);
            model.fire(AltaTecPanel.EVENT_RESET);
            assertEquals(2, panel.getItems().size(), "a reset from a model without entry counts changes nothing");
            model.fire(WintabEvent.VIEW_CREATED);
            assertEquals(3, panel.getItems().size());

            controller.destroy();
            assertTrue(model.listeners.isEmpty(), "destroy unregisters the controller");
        });
    }

    @Test
    void reducedSelectorShowsOneItemFewer() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CustomDayDefaults full = new CustomDaysController(new Model(), false).getPanel();
            CustomDayDefaults reduced = new CustomDaysController(new Model(), true).getPanel();
            assertEquals(full.getMaxVisibleItemCount() - 1, reduced.getMinVisibleItemCount());
        });
    }
}
