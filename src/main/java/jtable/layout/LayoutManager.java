package jtable.layout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import jcolumn.Layout;
import jtable.row.BaseRowTable;

/**
 * Keeps the default layout of one kind of table: tables save their layout into it and have it
 * applied back, to themselves alone or to every table that registered with the manager.
 */
public class LayoutManager {

    private final Layout layout;
    private final List<BaseRowTable> tables = new CopyOnWriteArrayList<>();

    public LayoutManager(String name) {
        this.layout = new Layout(name);
    }

    public String getName() {
        return layout.getName();
    }

    /** The default layout; tables get copies of it. */
    public Layout getLayout() {
        return layout;
    }

    /** Makes the table one of those a PAGE or GLOBAL apply reaches. */
    public void register(BaseRowTable table) {
        if (table != null && !tables.contains(table)) {
            tables.add(table);
        }
    }

    public void unregister(BaseRowTable table) {
        tables.remove(table);
    }

    /** Saves the table's layout as the default. */
    public synchronized void save(Layout source) {
        if (source != null && source != layout) {
            layout.copyFrom(source);
        }
        layout.getState().setLoaded(true);
        layout.getState().reset();
    }

    /**
     * Copies the default layout into the table, or into every registered table for a wider scope,
     * and then runs the callback: later on the event thread, or at once.
     */
    public void apply(LayoutScope scope, boolean later, BaseRowTable table, Runnable onApplied) {
        if (scope == LayoutScope.TABLE || scope == null) {
            applyTo(table);
        } else {
            register(table);
            for (BaseRowTable t : tables) {
                applyTo(t);
            }
        }
        if (onApplied != null) {
            if (later) {
                SwingUtilities.invokeLater(onApplied);
            } else {
                onApplied.run();
            }
        }
    }

    private synchronized void applyTo(BaseRowTable table) {
        if (table == null) {
            return;
        }
        Layout target = table.getLayout();
        if (target == null || target == layout) {
            table.setLayout(layout.copy());
        } else {
            target.copyFrom(layout);
            table.fireTableStructureChanged();
        }
    }

    /** Saves the layout as the default and copies it into the table. */
    public void apply(BaseRowTable table, Layout source) {
        save(source);
        apply(LayoutScope.TABLE, false, table, null);
    }
}
