package feature.analystaction.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;

import org.junit.jupiter.api.Test;

import feature.analystaction.data.AnalystEvent;

import trader.configuration.ConfigurationListener;

import veldaren.UpdateAction;
import veldaren.wintab.grid.WintabViewMode;

/** The analyst actions view's event handler, area switch and list refresh. */
class ActionsColumnTasksTest {

    private static final ConfigurationListener NO_ROW_DATA = new ConfigurationListener() {
    };

    private static RestrictionsColumn column(AtomicInteger runs) {
        UpdateAction action = new UpdateAction() {
            @Override
            public void perform() {
                runs.incrementAndGet();
            }
        };
        return new RestrictionsColumn(new JPanel(), action, NO_ROW_DATA);
    }

    @Test
    void onlyRunEventsPerformTheAction() {
        AtomicInteger runs = new AtomicInteger();
        RestrictionsColumn column = column(runs);
        ActionEventHandler handler = new ActionEventHandler(column);

        handler.onEvent(new AnalystEvent(this, AnalystEvent.Type.SELECT));
        handler.onEvent(new AnalystEvent(this, AnalystEvent.Type.REFRESH_ALL));
        handler.onEvent(new AnalystEvent(this, AnalystEvent.Type.FOCUS));
        assertEquals(0, runs.get());

        handler.onEvent(new AnalystEvent(this, AnalystEvent.Type.RUN));
        assertEquals(1, runs.get());
    }

    @Test
    void areaFollowsTheViewMode() throws Exception {
        // the column and its tasks live on the UI thread, as in the program
        SwingUtilities.invokeAndWait(() -> {
            RestrictionsColumn column = column(new AtomicInteger());

            column.setViewMode(WintabViewMode.COMPACT);
            new AreaSwitchTask(column).run();
            assertEquals(ActionsPanelContainer$Area.COMPACT, column.getArea());

            column.setViewMode(WintabViewMode.FULL);
            new AreaSwitchTask(column).run();
            assertEquals(ActionsPanelContainer$Area.RIGHT, column.getArea());
        });
    }

    @Test
    void listGrowsWithItsContentsOnlyInTheFullView() {
        DefaultListModel<String> model = new DefaultListModel<>();
        OptionExerciseDataColumn column = new OptionExerciseDataColumn(model);
        ListContentsListener listener = new ListContentsListener(column);
        ListDataEvent changed = new ListDataEvent(model, ListDataEvent.CONTENTS_CHANGED, 0, 0);

        for (int i = 0; i < 5; i++) {
            model.addElement("row" + i);
        }
        listener.contentsChanged(changed);
        assertEquals(5, column.getList().getVisibleRowCount());

        column.setViewMode(WintabViewMode.COMPACT);
        model.addElement("late");
        listener.contentsChanged(changed);
        // the compact view keeps the layout it had when it was switched
        assertEquals(5, column.getList().getVisibleRowCount());
    }
}
