package jcolumn;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTable;

import jclient.TableRow;

import jtable.basic.CellContext;

import scanner.sidecar.gradient.GradientPopup;

/**
 * Detail values a price column computed for one row, e.g. the reported and the calculated change,
 * kept for the popup the column shows as the row's tooltip.
 */
public class BotAction
{
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private TableRow row;
    private GradientPopup popup;
    private CellContext<?> context;

    /** Replaces the values with those of the row; empty values are left out. */
    public synchronized void putValues(Map<String, ?> map, TableRow row)
    {
        values.clear();
        if (map != null)
        {
            for (Map.Entry<String, ?> entry : map.entrySet())
            {
                Object value = entry.getValue();
                if (entry.getKey() != null && value != null && value.toString().length() > 0)
                {
                    values.put(entry.getKey(), value.toString());
                }
            }
        }
        this.row = row;
    }

    /** Same as putValues. */
    public void setValues(Map<String, ?> map, TableRow row)
    {
        putValues(map, row);
    }

    /** The row the values belong to. */
    public synchronized void setRow(TableRow row)
    {
        this.row = row;
    }

    public synchronized TableRow getRow()
    {
        return row;
    }

    /**
     * The values now belong to the row. A popup still open for another row shows stale values, so
     * it is closed.
     */
    public void update(TableRow row)
    {
        GradientPopup open;
        synchronized (this)
        {
            this.row = row;
            open = popup;
        }
        if (open != null && open.isShowing() && open.getTarget() != row)
        {
            open.hide();
        }
    }

    /** A copy of the values, by name. */
    public synchronized Map<String, String> getValues()
    {
        return new LinkedHashMap<String, String>(values);
    }

    /** Same as getValues. */
    public Map<String, String> getEntries()
    {
        return getValues();
    }

    /** The values the popup lists, by name; unmodifiable. */
    public Map<String, String> getProperties()
    {
        return Collections.unmodifiableMap(getValues());
    }

    /** True while there are values to show for a row. */
    public synchronized boolean isActive()
    {
        return row != null && !values.isEmpty();
    }

    /** Remembers the popup that shows the values of the row in the cell context. */
    public synchronized void attach(GradientPopup popup, CellContext<?> context, TableRow row)
    {
        this.popup = popup;
        this.context = context;
        if (row != null)
        {
            this.row = row;
        }
    }

    /**
     * Attaches the popup and opens it for the row at the mouse, which rests over the table while
     * the tooltip is asked for. Without values the popup is closed instead.
     */
    public void showPopup(GradientPopup popup, CellContext<?> context, TableRow row)
    {
        attach(popup, context, row);
        JTable table = context != null ? context.getTable() : null;
        Point mouse = table != null ? table.getMousePosition() : null;
        if (!isActive() || mouse == null)
        {
            popup.hide();
            return;
        }
        MouseEvent event = new MouseEvent(table, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0,
                mouse.x, mouse.y, 0, false);
        popup.show(row, event);
    }
}
