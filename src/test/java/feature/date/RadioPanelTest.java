package feature.date;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.Calendar;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jutils.CalendarDate;

/** A "now or this time" choice: the panel's value is the edited time once the time is chosen or edited, else none. */
class RadioPanelTest {

    private static DateSelectionHandler editorOf(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof DateSelectionHandler) {
                return (DateSelectionHandler) child;
            }
            if (child instanceof Container) {
                DateSelectionHandler found = editorOf((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void editingTheTimeChoosesIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            RadioPanel panel = new RadioPanel(1, "Now", false);
            assertNull(panel.getValue(), "starts on the label choice");
            DateSelectionHandler editor = editorOf(panel);
            int hour = editor.getTime().get(Calendar.HOUR_OF_DAY);
            editor.commit((hour + 1) % 24, Calendar.HOUR_OF_DAY);
            assertNotNull(panel.getValue());
            assertEquals((hour + 1) % 24, panel.getValue().get(Calendar.HOUR_OF_DAY));
        });
    }

    @Test
    void setValueChoosesTheTimeAndNullGoesBackToTheLabel() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            RadioPanel panel = new RadioPanel(2, "", true);
            CalendarDate time = new CalendarDate();
            time.set(Calendar.HOUR_OF_DAY, 7);
            panel.setValue(time);
            assertSame(time, panel.getValue());
            DateSelectionHandler editor = editorOf(panel);
            assertSame(time, editor.getTime(), "the editor now edits the given time");
            editor.commit(8, Calendar.HOUR_OF_DAY);
            assertEquals(8, time.get(Calendar.HOUR_OF_DAY));

            panel.setValue(null);
            assertNull(panel.getValue());
            editor.commit("x", Calendar.HOUR_OF_DAY);
            assertNull(panel.getValue(), "text that is no number changes nothing");
        });
    }
}
