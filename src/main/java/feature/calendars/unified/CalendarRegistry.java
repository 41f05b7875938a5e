package feature.calendars.unified;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;

/**
 * The event tables a calendar view shows. Tables register when built and leave when the view
 * drops them; selecting a row in one clears the selection of the others.
 */
public class CalendarRegistry {

    /** The tables of the view, told of each other's selections. */
    public static final class TableBus {
        private final List<JTable> tables = new CopyOnWriteArrayList<>();

        public void register(JTable table) {
            if (table != null && !tables.contains(table)) {
                tables.add(table);
                table.getSelectionModel().addListSelectionListener(e -> {
                    if (!e.getValueIsAdjusting() && table.getSelectedRow() >= 0) {
                        clearOthers(table);
                    }
                });
            }
        }

        public void unregister(JTable table) {
            tables.remove(table);
        }

        public List<JTable> getTables() {
            return tables;
        }

        private void clearOthers(JTable selected) {
            for (JTable table : tables) {
                if (table != selected && table.getSelectedRowCount() > 0) {
                    table.clearSelection();
                }
            }
        }
    }

    private final TableBus eventBus = new TableBus();

    public TableBus getEventBus() {
        return eventBus;
    }
}
