package trader.qx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jtable.row.BaseRowTable;

/**
 * A table that shares its selection focus with the other tables of its group: only the group's
 * active table acts on its selected row.
 */
public interface GroupedTable {

    /** The group the table belongs to. */
    Group group();

    /** Tables shown together, of which one at a time is active. */
    final class Group {
        private final List<BaseRowTable> tables = new CopyOnWriteArrayList<>();
        private volatile BaseRowTable active;

        /** Adds the table; the first table added is active until another is chosen. */
        public void add(BaseRowTable table) {
            if (table != null && !tables.contains(table)) {
                tables.add(table);
                if (active == null) {
                    active = table;
                }
            }
        }

        public void remove(BaseRowTable table) {
            tables.remove(table);
            if (active == table) {
                active = tables.isEmpty() ? null : tables.get(0);
            }
        }

        /** The tables of the group, in the order they were added. */
        public List<BaseRowTable> tables() {
            return tables;
        }

        /** The table that acts on its selection; null for an empty group. */
        public BaseRowTable activeTable() {
            return active;
        }

        /** Makes the table, which must belong to the group, the active one. */
        public void setActiveTable(BaseRowTable table) {
            if (tables.contains(table)) {
                active = table;
            }
        }
    }
}
