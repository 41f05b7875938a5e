/*
 * Attaches a recording listener to the list model that AnalystActionModel creates and checks that
 * switching observing on produces exactly one list event.
 */
package feature.analystaction.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.Test;

import feature.analystaction.AnalystActionPanel;

/** The analyst actions list: its views hear of every change to its items. */
class AnalystActionListModelTest {

    @Test
    void viewsHearWhenTheObservingChangeEmptiesTheList() throws Exception {
        AnalystActionModel model = new AnalystActionModel(new AnalystActionPanel(null));
        ListModel<?> list = model.createDefaultListModel();
        List<ListDataEvent> events = new ArrayList<>();
        list.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) { events.add(e); }
            public void intervalRemoved(ListDataEvent e) { events.add(e); }
            public void contentsChanged(ListDataEvent e) { events.add(e); }
        });
        // Observing is switched on after the listener is attached, so any event this change causes
        // is recorded.
        model.observingChanged(true);
        // This empty task is queued behind any events the model posted to the event thread. Once
        // it has run, those events have reached the listener.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, events.size());
    }
}
