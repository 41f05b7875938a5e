package jclient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import javax.swing.table.AbstractTableModel;

/**
 * The table models open in the session, so changes that concern every table (fonts, colours,
 * settings) can reach them. Models are held weakly: a table that is gone drops out by itself.
 */
public class TableRegistry {

    private final Map<AbstractTableModel, Boolean> tables = Collections.synchronizedMap(new WeakHashMap<>());

    public void register(AbstractTableModel model) {
        if (model != null) {
            tables.put(model, Boolean.TRUE);
        }
    }

    public void unregister(AbstractTableModel model) {
        if (model != null) {
            tables.remove(model);
        }
    }

    public boolean isRegistered(AbstractTableModel model) {
        return model != null && tables.containsKey(model);
    }

    /** The registered models, as a copy. */
    public List<AbstractTableModel> getTables() {
        synchronized (tables) {
            return new ArrayList<>(tables.keySet());
        }
    }

    public void forEach(Consumer<AbstractTableModel> action) {
        for (AbstractTableModel model : getTables()) {
            action.accept(model);
        }
    }

    /** The blotters open in the session, held weakly like the table models. */
    public static final class BlotterRegistry {
        private final Map<BlotterComponent, Boolean> blotters = Collections.synchronizedMap(new WeakHashMap<>());

        public void register(BlotterComponent blotter) {
            if (blotter != null) {
                blotters.put(blotter, Boolean.TRUE);
            }
        }

        public void unregister(BlotterComponent blotter) {
            if (blotter != null) {
                blotters.remove(blotter);
            }
        }

        public boolean isRegistered(BlotterComponent blotter) {
            return blotter != null && blotters.containsKey(blotter);
        }

        /** The registered blotters, as a copy. */
        public List<BlotterComponent> getBlotters() {
            synchronized (blotters) {
                return new ArrayList<>(blotters.keySet());
            }
        }
    }

    private final BlotterRegistry blotterRegistry = new BlotterRegistry();

    public BlotterRegistry getBlotterRegistry() {
        return blotterRegistry;
    }

    /** Redraws every registered table with its current data. */
    public void refreshAll() {
        forEach(AbstractTableModel::fireTableDataChanged);
    }
}
