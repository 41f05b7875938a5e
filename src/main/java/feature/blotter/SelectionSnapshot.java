package feature.blotter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

import jclient.OrderRow;

/**
 * The selected rows of a table, kept by their row objects so the selection survives a sort or a
 * reload: save before the rows move, restore after.
 *
 * @param <K> the kind of key the snapshot is kept for
 */
class SelectionSnapshot<K>
{
    private final boolean scoped;
    private final List<Object> selected = new ArrayList<>();
    private int lead = -1;
    private Object leadObject;

    private SelectionSnapshot(boolean scoped)
    {
        this.scoped = scoped;
    }

    /** A snapshot kept across several saves; each save replaces the last. */
    static <K> SelectionSnapshot<K> create()
    {
        return new SelectionSnapshot<>(false);
    }

    /** A snapshot for one save and restore; it is emptied once restored. */
    static <K> SelectionSnapshot<K> createScoped()
    {
        return new SelectionSnapshot<>(true);
    }

    private static Object rowObject(JTable table, int viewRow)
    {
        final int modelRow = table.convertRowIndexToModel(viewRow);
        final TableModel model = table.getModel();
        if (model instanceof jtable.row.BaseRowTable)
        {
            final OrderRow row = ((jtable.row.BaseRowTable) model).getRow(modelRow) instanceof OrderRow
                    ? ((jtable.row.BaseRowTable) model).getRow(modelRow) : null;
            if (row != null)
            {
                return row.getOrder() != null ? row.getOrder() : row;
            }
        }
        return Integer.valueOf(modelRow);
    }

    /** Remembers the selected rows of the table. */
    synchronized void save(JTable table)
    {
        selected.clear();
        leadObject = null;
        lead = table.getSelectionModel().getLeadSelectionIndex();
        for (int viewRow : table.getSelectedRows())
        {
            final Object o = rowObject(table, viewRow);
            selected.add(o);
            if (viewRow == lead)
            {
                leadObject = o;
            }
        }
    }

    /** Selects again the rows that were saved, wherever they are now. */
    synchronized void restore(JTable table)
    {
        final ListSelectionModel sm = table.getSelectionModel();
        if (selected.isEmpty())
        {
            return;
        }
        sm.setValueIsAdjusting(true);
        try
        {
            sm.clearSelection();
            for (int viewRow = 0; viewRow < table.getRowCount(); viewRow++)
            {
                final Object o = rowObject(table, viewRow);
                if (selected.contains(o))
                {
                    sm.addSelectionInterval(viewRow, viewRow);
                    if (o.equals(leadObject))
                    {
                        lead = viewRow;
                    }
                }
            }
            if (lead >= 0 && lead < table.getRowCount() && sm.isSelectedIndex(lead))
            {
                sm.setLeadSelectionIndex(lead);
            }
        }
        finally
        {
            sm.setValueIsAdjusting(false);
        }
        if (scoped)
        {
            selected.clear();
            leadObject = null;
        }
    }

    /** Forgets the saved rows. */
    synchronized void clear()
    {
        selected.clear();
        leadObject = null;
        lead = -1;
    }

    synchronized boolean isEmpty()
    {
        return selected.isEmpty();
    }
}
